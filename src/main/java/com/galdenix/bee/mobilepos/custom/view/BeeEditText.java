/*
 * EditText whose contents are read back as numbers after every comma and period is removed, with
 * empty text read as zero.
 */
package com.galdenix.bee.mobilepos.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BeeEditText extends EditText{

    public BeeEditText(Context context) {
        super(context);
    }

    public BeeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextAsString(){
        return getText().toString();
    }

    /**
     * Strips separators by regex, so "1,250" gives "1250" and "12.50" also gives "1250", making
     * getTextAsDouble return 1250.0. An empty result becomes "0". Text that is still not a number
     * after stripping makes the parse calls throw NumberFormatException.
     */
    public String parseToString(String str){
        String value = str.replaceAll("[,.]","");
        return value.isEmpty() ? "0":value;
    }

    public int getTextAsInt(){
        return Integer.parseInt(parseToString(getTextAsString()));
    }

    public long getTextAsLong(){
        return Long.parseLong(parseToString(getTextAsString()));
    }

    public double getTextAsDouble(){
        return Double.parseDouble(parseToString(getTextAsString()));
    }

    /**
     * Round-trips through Integer.parseInt, so "007" is shown as "7" and non-integer input throws
     * NumberFormatException.
     */
    public void setTextAsInt(String value){
        setText(String.valueOf(Integer.parseInt(value)));
    }
}
