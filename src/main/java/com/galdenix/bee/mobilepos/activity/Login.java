/*
 * Collects a username and password, checks that both are non-empty, then asks the DBUsrProt
 * singleton to authenticate them. On success it opens Main and finishes itself. The login button
 * and the keyboard Go key both call doLogin, so the two paths behave the same. Each failure shows
 * one DialogsHandler error dialog and leaves the screen open.
 */
package com.galdenix.bee.mobilepos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.conf.BeeConfig;
import com.galdenix.bee.mobilepos.modelnew.DBUsrProt;
import com.galdenix.bee.mobilepos.util.DialogsHandler;

public class Login extends MotherActivity implements View.OnClickListener, TextView.OnEditorActionListener{

    BeeConfig conf = BeeConfig.getInstance();
    EditText username, password;
    Button login;

    public Login() {
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        username = ((EditText) findViewById(R.id.username));
        password = ((EditText) findViewById(R.id.password));
        login = ((Button) findViewById(R.id.login));
        login.setOnClickListener(this);
        password.setOnEditorActionListener(this);
                // Setting IME_ACTION_GO makes the keyboard show a Go key, and its action id is the
                // one onEditorAction checks for.
                password.setImeOptions(EditorInfo.IME_ACTION_GO);
    }
    
    @Override
    public void onClick(View view) {

        doLogin();

    }
    
    private void doLogin(){
        if (validate()){
            Intent intent = new Intent(Login.this, Main.class);
            startActivityForResult(intent, 500);
            // Finishing removes the login screen from the back stack, so pressing Back from Main
            // does not return here.
            Login.this.finish();
        }        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The checks run in order and stop at the first failure, each showing its own dialog.
     * DBUsrProt.login is reached only when both fields are non-empty; for example, a filled
     * username with an empty password shows the password dialog without any login attempt.
     */
    private boolean validate() {
        if (username.getText() == null || username.getText().toString().length() == 0) {
            DialogsHandler.showErrorDialog("Masukkan username",this);
            return false;
        }
        if (password.getText() == null || password.getText().length() == 0) {
            DialogsHandler.showErrorDialog("Masukkan password",this);
            return false;
        }
        DBUsrProt u=DBUsrProt.getInstance();
        if (!u.login(username.getText().toString(), password.getText().toString())){
            DialogsHandler.showErrorDialog("Login gagal",this);
            return false;
        } else {
            return true;
        }


    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {     
        
        // Returning false for every other action lets the framework handle that action in its
        // default way.
        boolean ret=false;
        
        if (actionId == EditorInfo.IME_ACTION_GO) {
            doLogin();
            ret=true;
        }
        return ret;
    }
}
