/*
 * Shows the current day's sales from SaleDAO in a searchable list and voids one of them after a
 * confirmation dialog. onCreate loads the sales before it builds the adapter, because the adapter
 * is constructed with that list, and then runs AdminCheck on this activity. Tapping a row
 * highlights it and asks for confirmation. On yes, the activity prints a void report, marks the
 * sale void and not uploaded, saves it and reloads the list; on no, it only clears the highlight.
 * Typing in the search box filters the adapter and shows its filter status.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.adapter.VoidInvoiceAdapter;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.SaleDAO;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.printer.axoallinone.AxoPrinter;
import com.galdenix.bee.mobilepos.rpt.Rpt;
import com.galdenix.bee.mobilepos.rpt.RptGeneratorInvoice;
import com.galdenix.bee.mobilepos.security.AdminCheck;
import com.galdenix.bee.mobilepos.setting.BSetting;

import java.util.Calendar;
import java.util.List;

public class VoidInvoice extends BActivity implements AdapterView.OnItemClickListener
{
    ListView lvVoid;
    EditText etSearch;
    TextView tvSearchInfo;
    
    VoidInvoiceAdapter voidInvoiceAdapter;
    List<Sale> sales;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voidinvoice);
        initViews();
        // Must run before initAdapters, which passes sales to the adapter.
        loadData();
        initAdapters();
        initListeners();
        setTitle("Void Mode");
        AdminCheck.checkIsAdmin(this);
    }

    private void initViews(){
        lvVoid = (ListView)findViewById(R.id.voidinvoice_lvVoid);
        etSearch = (EditText)findViewById(R.id.voidinvoice_etSearch);
        tvSearchInfo = (TextView)findViewById(R.id.voidinvoice_tvSearchInfo);
        tvSearchInfo.setVisibility(View.INVISIBLE);
    }
    
    private void initListeners(){
        lvVoid.setOnItemClickListener(this);
        etSearch.addTextChangedListener(new SearchTextWatcher());
    }
    
    private void loadData(){
        sales = SaleDAO.getInstance().getSalesByDay(false, Calendar.getInstance());
    }
    
    private void initAdapters(){
        voidInvoiceAdapter = new VoidInvoiceAdapter(sales, this);
        lvVoid.setAdapter(voidInvoiceAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> linkedHashMapAdapterView, View view, int pos, long l)
    {
        // Declared final so the dialog callback below can still use the tapped sale after this
        // method returns.
        final Sale sale = (Sale)voidInvoiceAdapter.getItem(pos);
        // Highlights the tapped row while the dialog is open; both dialog buttons reset it to -1.
        voidInvoiceAdapter.setSelected(pos);
        BeeDialog.showDialogMsg("Void Transaksi", "Yakin void transaksi "+sale.getSaleno(), VoidInvoice.this
                , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // Printing comes before the sale is flagged and saved: first through Rpt, then
                // through AxoPrinter, with the configured logo only when the logo setting is on.
                Rpt.printRptVoidInvoice(VoidInvoice.this,sale);
                if(BSetting.getInstance().isLogoOn()){
                    AxoPrinter.getInstance().print(RptGeneratorInvoice.genRptVoidInvoice(VoidInvoice.this,sale,32),BSetting.getInstance().getLogo());
                }else{
                    AxoPrinter.getInstance().print(RptGeneratorInvoice.genRptVoidInvoice(VoidInvoice.this,sale,32));
                }
                sale.setVoid(true);
                // The uploaded flag is cleared so the changed sale counts as not uploaded again.
                sale.setUploaded(false);
                DBGeneralFactory.updateData(DBConstant.SALE_KEY,sale);
                loadData();
                // The adapter gets the freshly read list, so it shows the saved void state.
                voidInvoiceAdapter.setSales(sales);
                Toast.makeText(getApplicationContext(),"Void, OK!", Toast.LENGTH_SHORT).show();
                voidInvoiceAdapter.setSelected(-1);
                // Clearing the search fires afterTextChanged, which refilters with empty text and
                // refreshes the status line.
                etSearch.setText("");
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                voidInvoiceAdapter.setSelected(-1);
            }
        });
    }

    private class SearchTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Each edit refilters the adapter with the full current text, not just the characters
            // that changed.
            voidInvoiceAdapter.getFilter().filter(s);
            tvSearchInfo.setText(voidInvoiceAdapter.getFilterStatus());
        }
    }
}
