/*
 * Gathers string constants used across the app: keys for stored settings, URL path templates, a
 * command value, codes, screen titles and a data directory path. All fields except BPM_DATA_PATH
 * are compile-time constants, which Java inlines into the code that uses them, so changing a value
 * here means recompiling that code. Many keys use their own constant name as the value, but
 * several do not, as noted below.
 */
package com.galdenix.bee.mobilepos.constant;

import android.os.Environment;

public class BeeConstant {

    public static final String DATE_KEY = "date";
    public static final String SERIAL_KEY = "serial";
    public static final String REGCODE_KEY = "regcode";

    public static final String CASHDRAWER_ISON = "CASHDRAWER_ISON";
    /**
     * Unlike the neighboring constants, its value is not its own name but command text.
     */
    public static final String CASHDRAWER_DEFCOMMAND = "$1B$70$30$19$FA";
    public static final String CASHDRAWER_SAVEDCOMMAND = "CASHDRAWER_SAVEDCOMMAND";

    /**
     * The square brackets are part of the parameter name itself.
     */
    public static final String HTTPPOST_PARAM_DATA = "SyncForm[data]";
    /**
     * Relative path templates with two %s slots, filled in order with the username and then the
     * password. String.format(HTTPPOST_URL_SALE, "kasir", "123") yields
     * sync/sale?usr=kasir&pass=123. String.format inserts the values as given, without URL
     * encoding.
     */
    public static final String HTTPPOST_URL_AUTH = "site/tes?usr=%s&pass=%s";
    public static final String HTTPPOST_URL_SALE = "sync/sale?usr=%s&pass=%s";

    /**
     * The value is SYNC_SAVED_UP rather than the constant name, so any lookup with this key
     * matches on SYNC_SAVED_UP.
     */
    public static final String SYNC_SAVED_IP = "SYNC_SAVED_UP";
    public static final String SYNC_SAVED_IPURL = "SYNC_SAVED_IPURL";
    public static final String SYNC_SAVED_MAINURL = "SYNC_SAVED_MAINURL";
    public static final String SYNC_SAVED_USERNAME = "SYNC_SAVED_USERNAME";
    public static final String SYNC_SAVED_PASSWORD = "SYNC_SAVED_PASSWORD";
    public static final String SYNC_SAVED_POST_LOGIN_URL = "SYNC_SAVED_POST_LOGIN_URL";
    public static final String SYNC_SAVED_POST_SALE_URL = "SYNC_SAVED_POST_SALE_URL";
    public static final String SYNC_SAVED_ITEMGROUPS_URL = "SYNC_SAVED_ITEMGROUPS_URL";
    public static final String SYNC_SAVED_ITEM_URL = "SYNC_SAVED_ITEM_URL";

    /**
     * Scheme text only, ending in two slashes, so a host name can follow it directly.
     */
    public static final String SYNC_URLPREFIX = "http://";
    public static final String SYNC_JSON_AUTH = "auth";
    public static final String SYNC_JSON_SALE_OLDIR = "setsale";
    /**
     * These follow the same two-slot username-then-password pattern as the HTTPPOST templates
     * above.
     */
    public static final String SYNC_JSON_ITEM_OLDIR = "item/list?usr=%s&pass=%s";
    public static final String SYNC_JSON_ITEMGROUPS_OLDIR = "itgrp/list?usr=%s&pass=%s";

    public static final String SYNC_UPLOAD_INTERVAL = "SYNC_UPLOAD_INTERVAL";
    public static final String SYNC_UPLOAD_ISON = "SYNC_UPLOAD_ISON";
    public static final String SYNC_UPLOAD_ISACTIVE = "SYNC_UPLOAD_ISACTIVE";

    public static final String SYNC_ISREADY = "SYNC_ISREADY";

    public static final String BRIUPLOAD_ISON = "BRIUPLOAD_ISON";
    public static final String BRIUPLOAD_ISACTIVE = "BRIUPLOAD_ISACTIVE";
    public static final String BRIUPLOAD_SCHEDULED_HOUR = "BRIUPLOAD_SCHEDULED_HOUR";
    public static final String BRIUPLOAD_SCHEDULED_MIN = "BRIUPLOAD_SCHEDULED_MIN";

    public static final String BRISYNCSETTING_HOSTURL = "BRISYNCSETTING_HOSTURL";
    public static final String BRISYNCSETTING_PORT = "BRISYNCSETTING_PORT";
    public static final String BRISYNCSETTING_NOPD = "BRISYNCSETTING_NOPD";
    public static final String BRISYNCSETTING_LOGIN = "BRISYNCSETTING_LOGIN";
    public static final String BRISYNCSETTING_PASSWORD = "BRISYNCSETTING_PASSWORD";
    public static final String BRISYNCSETTING_WORKDIR = "BRISYNCSETTING_WORKDIR";

    public static final String P_MODE_ISCLIENT = "P_MODE_ISCLIENT";
    public static final String PRINTER_NAME = "PRINTER_NAME";
    public static final String PRINTER_ADDRESS = "PRINTER_ADDRESS";
    public static final String PRINTER_ISCONNECTED = "PRINTER_ISCONNECTED";
    public static final String PRINTER_TYPE = "PRINTER_TYPE";
    public static final String PRINTER_DEVICEID = "PRINTER_DEVICEID";
    public static final String PRINTER_USB_ISCONNECTED = "PRINTER_USB_ISCONNECTED";

    public static final String ISFIRSTRUN = "ISFIRSTRUN";
    /**
     * The value is ISDOUBLEENDABLED, not the constant name, so lookups match on that text. Refer
     * to the constant rather than retyping its name.
     */
    public static final String ISDECIMALENABLED = "ISDOUBLEENDABLED";
    public static final String ADMINSETTING_PASSWORD = "ADMINSETTING_PASSWORD";
    public static final String ADMINSETTING_ISLOGGEDIN = "ADMINSETTING_ISLOGGEDIN";

    public static final String NOTASETTING_ISAUTOCUTTER = "NOTASETTING_ISAUTOCUTTER";
    public static final String NOTASETTING_HEADERTEXT = "NOTASETTING_HEADERTEXT";
    public static final String NOTASETTING_FOOTERTEXT = "NOTASETTING_FOOTERTEXT";
    public static final String NOTASETTING_ISHEADERON = "NOTASETTING_ISHEADERON";
    public static final String NOTASETTING_ISFOOTERON = "NOTASETTING_ISFOOTERON";
    public static final String NOTASETTING_ISLOGOON = "NOTASETTING_ISLOGOON";
    public static final String NOTASETTING_LOGOPATH = "NOTASETTING_LOGOPATH";

    public static final String SMSSETTING_ISON = "SMSSETTING_ISON";
    public static final String SMSSETTING_NUMBER = "SMSSETTING_NUMBER";
    /**
     * Three time slots, each with its own on flag, hour key and minute key.
     */
    public static final String SMSSETTING_WAKTU_PERTAMA_ISON = "SMSSETTING_WAKTU_PERTAMA_ISON";
    public static final String SMSSETTING_WAKTU_PERTAMA_HOUR = "SMSSETTING_WAKTU_PERTAMA_HOUR";
    public static final String SMSSETTING_WAKTU_PERTAMA_MIN = "SMSSETTING_WAKTU_PERTAMA_MIN";
    public static final String SMSSETTING_WAKTU_KEDUA_ISON = "SMSSETTING_WAKTU_KEDUA_ISON";
    public static final String SMSSETTING_WAKTU_KEDUA_HOUR = "SMSSETTING_WAKTU_KEDUA_HOUR";
    public static final String SMSSETTING_WAKTU_KEDUA_MIN = "SMSSETTING_WAKTU_KEDUA_MIN";
    /**
     * The value, SMSETTING_WAKTU_KETIGA_iSON, has one S fewer and a lower-case i compared with the
     * constant name. Lookups depend on the value exactly as written.
     */
    public static final String SMSSETTING_WAKTU_KETIGA_ISON = "SMSETTING_WAKTU_KETIGA_iSON";
    public static final String SMSSETTING_WAKTU_KETIGA_HOUR = "SMSSETTING_WAKTU_KETIGA_HOUR";
    public static final String SMSSETTING_WAKTU_KETIGA_MIN = "SMSSETTING_WAKTU_KETIGA_MIN";

    public static final String PROFILESETTING_NAMAUSAHA = "PROFILESETTING_NAMAUSAHA";
    public static final String PROFILESETTING_ALAMAT = "PROFILESETTING_ALAMAT";
    public static final String PROFILESETTING_NOTLP = "PROFILESETTING_NOTLP";
    public static final String PROFILESETTING_KODEUSAHA = "PROFILESETTING_KODEUSAHA";

    public static final String TAXSETTING_ISSCON = "TAXSETTING_ISSCON";
    public static final String TAXSETTING_ISTAXON = "TAXSETTING_ISTAXON";
    /**
     * The value ends in ABDISKON, not TAXCALCMETHOD, so the name and value differ. Code must use
     * the constant.
     */
    public static final String TAXSETTING_TAXCALCMETHOD = "TAXSETTING_ABDISKON";

    public static final String PRODUK = "BPM1";
    /**
     * Symbol text for the Indonesian rupiah.
     */
    public static final String CURRENCY = "Rp";

    public static final String PREFERENCE_KEY_QUEUE = "PREFERENCE_KEY_QUEUE";

    public static final String TITLE_MAIN = "Bee POS Mobile";

    /**
     * The title strings mix Indonesian and English wording, and nothing in this class selects text
     * by locale.
     */
    public static final String TITLE_BUKAKASIR = "Buka Kasir";
    public static final String TITLE_VOID_MODE = "Void Mode";
    public static final String TITLE_ONLINE_OFFLINE = "Online Offline Mode";
    public static final String TITLE_TUTUPKASIR = "Tutup Kasir";
    public static final String TITLE_GANTIPASSWORD = "Ganti Password";

    public static final String TITLE_QUEUE = "Antrian";

    public static final String TITLE_RESETSETTING = "Reset Setting";
    public static final String TITLE_INFORMASI = "Informasi";
    public static final String TITLE_AKTIVASIPROGRAM = "Aktivasi Program";
    public static final String TITLE_PRINTERSETTING = "Printer Setting";
    public static final String TITLE_PROFILESETTING = "Profile Setting";
    public static final String TITLE_NOTASETTING = "Nota Setting";
    public static final String TITLE_SMSSETTING = "SMS Setting";
    public static final String TITLE_TAXSC = "Tax & Service Charge";

    public static final String TITLE_MASTER = "Master";
    public static final String TITLE_ITEMMENU = "Item";
    public static final String TITLE_ITEMGROUP = "Item Group";
    public static final String TITLE_ITEMADD = "Tambah Item";
    public static final String TITLE_ITEMEDIT = "Edit Item";

    public static final String TITLE_LAPORANMENU = "Laporan";
    public static final String TITLE_LAPORANPENJ = "Laporan Penjualan";
    public static final String TITLE_LAPORANITEM = "Laporan Penjualan Item";

    public static final String TITLE_POS_VOID = "Point Of Sales (Void Mode)";
    public static final String TITLE_POS = "Point Of Sales";
    public static final String TITLE_POSREVIEW = "Review";
    public static final String TITLE_CHECKOUT = "Pembayaran";

    public static final String HELP_URL = "http://pos-help.example/help";
    /**
     * Built once, when the class is initialized, from the external storage root followed by
     * mobilepos_data/. The trailing slash lets a file name be appended directly; a root of
     * /storage/emulated/0 gives /storage/emulated/0/mobilepos_data/. Because this is not a
     * compile-time constant, reading it initializes the class, and a storage root that changes
     * later is not picked up.
     */
    public static final String BPM_DATA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobilepos_data/";

    public static final String BRIPREFIX_RESTO = "R";

    public static final String NCOUNT_JUAL_KODE = "JL";
    public static final String NCOUNT_ITEM_KODE = "IT";
}
