/*
 * Keeps one shared SQLiteOpenHelper that holds the event app's local SQLite schema as CREATE TABLE
 * statements, runs them when the database is first created, and on a version change drops every
 * table and runs them again. Static helpers then work on any opened database: they read a table's
 * column names, turn a cursor into a list of column-name maps, read one value from a query, and
 * write a JSON array into a table in a single transaction, matching rows on key columns the caller
 * picks. Callers get the helper through getInstance and open a database through the usual
 * SQLiteOpenHelper getters, which triggers onCreate or onUpgrade as needed and then onOpen. The
 * static helpers take that database as an argument, so they share no state with the instance.
 */
package com.zenvalor.gpca2021.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IceDBHelper extends SQLiteOpenHelper {

    /**
     * The database file name inside the app's database directory; the space is part of the name,
     * and changing it opens a new, empty file.
     */
    private static final String DB_NAME = "GPCA 2021.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and that
     * drops and recreates every table, so any increase discards all locally stored rows, including
     * those whose is_synced flag is not yet set.
     */
    private static final int DB_VERSION = 2;

    /**
     * One helper per process, created lazily by getInstance and then reused.
     */
    private static IceDBHelper mInstance = null;
    /**
     * Rebuilt for tbl_city in every onOpen, so it is null until a database has been opened through
     * this helper and afterwards refers to the most recently opened handle.
     */
    DatabaseUtils.InsertHelper mInsert;
    /**
     * Each table gets an autoincrement _id as its SQLite key, while the server-side id (here
     * doc_id) is plain text with no unique constraint; duplicate ids are kept apart only when
     * writers match on them first, as upsert does with its keys.
     */
    private String CREATE_TBL_DOC = "CREATE TABLE IF NOT EXISTS tbl_document" + "(_id integer primary key autoincrement, "
            + "doc_id text not null,doc_name text ,doc_url text not null,doc_type text,doc_expo_id text,doc_exhibitor_id text,doc_local_path text,doc_product_id text,doc_master_type text,doc_status text);";

    private String CREATE_TBL_PRODUCT = "CREATE TABLE IF NOT EXISTS tbl_product" + "(_id integer primary key autoincrement, "
            + "product_id text not null,product_name text ,product_feature text not null,product_price text,product_url text,product_exhibitor_id text,product_description text,product_event_id text,last_modified_date text);";

    /**
     * date_timestamp and dt_timestamp are declared text, so ORDER BY on them compares strings
     * rather than numbers.
     */
    private String CREATE_TBL_EXHI_LIVE_DEMO = "CREATE TABLE IF NOT EXISTS tbl_exhibitor_live_demo" + "(_id integer primary key autoincrement, "
            + "demo_id text not null,exhibitor_id text ,event_id text not null,show_date text,time_slot text,start_time text,end_time text,desc text,status text,date_timestamp text,dt_timestamp text,last_modified_date text);";

    private String CREATE_TBL_NOTES = "CREATE TABLE IF NOT EXISTS tbl_notes" + "(_id integer primary key autoincrement, "
            + "notes_user_id text not null,notes_event_id text ,notes_action_id text not null,notes_action text,notes_title text,notes_desc text,notes_path text,notes_type text,notes_added_date text);";

    private String CREATE_TBL_EXB_DOCUMENT = "CREATE TABLE IF NOT EXISTS tbl_exb_document" + "(_id integer primary key autoincrement, "
            + "exb_document_id text not null,exhibitor_id text ,status text not null,doc_status text not null,event_id text,document_file text,document_type text,title text,short_description text,last_modified_date text);";

    private String CREATE_TBL_FLOOR_PLAN = "CREATE TABLE IF NOT EXISTS tbl_floor_plan" + "(_id integer primary key autoincrement, "
            + "floor_plan_id text not null,event_id text ,document_name text not null,document_type text,document_url text,status text,is_download text,local_url text,last_modified_date text);";

    /**
     * Every column is text, so flags such as user_is_delete and user_is_synced are stored and
     * compared as strings.
     */
    private String CREATE_TBL_CONTACT = "CREATE TABLE IF NOT EXISTS tbl_contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id text not null,user_name text,user_email text,user_business_email text,"
            + "user_mobile text,user_landline text,user_company text,user_designation text,user_country text,state_name text,user_city text,user_industry text,user_contact_type text,"
            + "user_is_delete text,pic text,user_is_synced text)";

    /**
     * upsert's columns argument must list names from this statement exactly; a name that is not a
     * column makes the update throw, which rolls back that whole upsert call.
     */
    private String CREATE_TBL_EXPO = "CREATE TABLE IF NOT EXISTS tbl_expo(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,user_id text,organiser_id text,organiser_name text,qr_code text,"
            + "expo_name text,geo text,website_url text,brochure_url text,phone_number text,expo_description text,address text,country_name text,city_name text,state_name text,start_date text,end_date text,timing text,expo_logo text,event_list_images text,info_event_logo text,venue_image text,venue_contact_no text,visitor_payment_amount text,currency text,industry_name text,is_favourite text,last_modified_date text,slider_array text,event_type text,end_users_expo_id text,is_deleted_expo text,expo_rating text,reg_id text,reg_url text,exhibitor_survey_url text,visitor_survey_url text,session_checkin_url text,floor_plan_url text,event_short_description text,attendees text,expo_feedback text,venue_desc text,book_seat_url text,website_reg_url text)";

    /* exhibitor details */
    private String CREATE_TBL_EXHIBITOR = "CREATE TABLE IF NOT EXISTS tbl_exhibitor(_id INTEGER PRIMARY KEY AUTOINCREMENT,exhibitor_id text not null,event_id text,name text,email_id text,company_name text,company_logo text,website text,"
            + "coordinator_name text,phone text,mobile_number text,address text,country_name text,city_name text,is_catlog text,rep_by text,description text,last_modified_date text,mobile_extention text,last_name text,address2 text,"
            + "status text,designation text,hall_number text,stall_number text,is_enhanced text,sequence text,banner_image text,link text,state_name text,exb_type_category text,exb_menu_slug text,exb_sponsor_type text,"
            + "is_exhibitor text,fb_url text,insta_url text,ln_url text,youtube_url text,twitter_url text,pint_url text)";

    /* exhibitor per expo */
    private String CREATE_TBL_EXHIBITOR_EXPO = "CREATE TABLE IF NOT EXISTS tbl_exhibitor_expo(_id INTEGER PRIMARY KEY AUTOINCREMENT,exhibitor_expo_id text not null,"
            + "exhibitor_id text,expo_id text,qr_code text,is_favourite text,stall text,hall text,is_exhibitor_visited text,last_modified_date text)";

    /* exhibitor brands */
    private String CREATE_TBL_EXHIBITOR_BRAND = "CREATE TABLE IF NOT EXISTS tbl_exhibitor_brand(_id INTEGER PRIMARY KEY AUTOINCREMENT,exhibitor_brand_id text not null,exhibitor_id text,"
            + "event_id text,brands text,status text,last_modified_date text)";

    /**
     * No column here is NOT NULL, so a row can be inserted with any field left empty.
     */
    private String CREATE_TBL_PRODUCT_CATEGORY = "CREATE TABLE IF NOT EXISTS tbl_product_category(_id INTEGER PRIMARY KEY AUTOINCREMENT,category_id text,expo_id text,category_name text,sub_category_name text,category_description text,"
            + "is_favourite text,last_modified_date text)";

    private String CREATE_TBL_CATEGORY_EXHIBITOR_MAP = "CREATE TABLE IF NOT EXISTS tbl_category_exhibitor_map(_id INTEGER PRIMARY KEY AUTOINCREMENT,category_id text,exhibitor_id text,expo_id text,status text,exhibitor_expo_id text"
            + ",last_modified_date text)";

    /**
     * The two timestamp columns are declared integer, so numeric text written into them gets
     * integer affinity and sorts numerically, unlike the text timestamps in other tables.
     */
    private String CREATE_TBL_SESSION = "CREATE TABLE IF NOT EXISTS tbl_session(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_id text not null,expo_id text,title text,heading text,description text,"
            + "paper_title text,paper_url text,location text,session_date text,start_time text,end_time text,color_code text,text_color text,session_date_timestamp integer,session_dt_timestamp integer"
            + ",session_type text,session_attending text,is_favourite text,is_pdcourse text,last_modified_date text,session_category_id text)";

    private String CREATE_TBL_SESSION_CATEGORY = "CREATE TABLE IF NOT EXISTS tbl_session_category(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_category_id text not null,event_id text,category_title text,"
            + "category_image text,category_link text,category_description text,action_by text,status text,action_user_id text,category_type text,last_modified_date text,added_date text,sequence text)";

    private String CREATE_TBL_SPEAKER = "CREATE TABLE IF NOT EXISTS tbl_speaker(_id INTEGER PRIMARY KEY AUTOINCREMENT,speaker_id text not null,expo_id text,title text,speaker_type text,"
            + "name text,email_id text,phone text,biography text,address text,gender text,is_favourite text,pic text,last_name text,landline_ext text,company_name text,designation text,"
            + "address2 text,sequence_no text,last_modified_date text)";

    private String CREATE_TBL_SESSION_SPEAKER = "CREATE TABLE IF NOT EXISTS tbl_session_speaker(_id INTEGER PRIMARY KEY AUTOINCREMENT,speaker_id text not null,expo_id text,session_id text,last_modified_date text)";

    /**
     * The three rating tables share one layout and differ only in the id column that names the
     * rated item (session_id, sponsor_id or speaker_id).
     */
    private String CREATE_TBL_SESSION_RATING = "CREATE TABLE IF NOT EXISTS tbl_session_rating(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,user_rating text,session_id text,avarage_rating text,"
            + "is_synced text,last_modified_date text)";

    private String CREATE_TBL_SPONSOR_RATING = "CREATE TABLE IF NOT EXISTS tbl_sponsor_rating(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,user_rating text,sponsor_id text,avarage_rating text,"
            + "is_synced text,last_modified_date text)";

    private String CREATE_TBL_SPEAKER_RATING = "CREATE TABLE IF NOT EXISTS tbl_speaker_rating(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,user_rating text,speaker_id text,avarage_rating text,"
            + "is_synced text,last_modified_date text)";

    private String CREATE_TBL_MENU_CATEGORIES = "CREATE TABLE IF NOT EXISTS tbl_menu_categories(_id INTEGER PRIMARY KEY AUTOINCREMENT,event_id text not null,menu_category_id text,menu_category_name text,"
            + "show_by_category_id text,status text,menu_category_slug text,last_modified_date text)";

    private String CREATE_TBL_SPEAKER_TYPE = "CREATE TABLE IF NOT EXISTS tbl_speaker_type(_id INTEGER PRIMARY KEY AUTOINCREMENT,speaker_type_id text not null,menu_category_id text,"
            + "speaker_type text,is_show text,status text,last_modified_date text,event_id text)";

    private String CREATE_TBL_SERVICES = "CREATE TABLE IF NOT EXISTS tbl_services(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,service_id text,service_name text,service_document text,"
            + "document_type text,is_favourite text,doc_status text,last_modified_date text,doc_size text,doc_local_path text)";

    private String CREATE_TBL_NEWS = "CREATE TABLE IF NOT EXISTS tbl_news(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,news_id text,news_title text,news_description text,news_date text,"
            + "date_timestamp integer,pic text,pic_thumbnail text,is_favourite text,last_modified_date text,news_url text)";

    /**
     * date_timestamp is declared "number", which SQLite maps to NUMERIC affinity, so numeric
     * strings written there are stored as numbers.
     */
    private String CREATE_TBL_NOTIF = "CREATE TABLE IF NOT EXISTS tbl_notif(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_notification_id text not null,notification_message text,notification_title text,"
            + "added_date text,date_timestamp number,expo_id text,isdeleted text,last_modified_date text,expo_name text,isread text)";

    private String CREATE_TBL_ADS = "CREATE TABLE IF NOT EXISTS tbl_ads(_id INTEGER PRIMARY KEY AUTOINCREMENT,ads_banner_id text not null,banner_image text,link text,end_date text,"
            + "type text,expo_id text,is_synced text,last_modified_date text,clicks text,impressions text)";

    private String CREATE_TBL_MEETING = "CREATE TABLE IF NOT EXISTS tbl_meeting(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,meeting_id text,exhibitor_id text,user_id text,meeting_subject text,"
            + "meeting_description text,meeting_date text,meeting_time text,meeting_venue text,canby text,reason text,is_synced text,meeting_status text,last_modified_date text,is_read text,"
            + "event_name text,first_name text,last_name text,email_id text,mobile_number text,visitor_photo text,meeting_dt_timestamp text)";

    private String CREATE_TBL_SPONSERS = "CREATE TABLE IF NOT EXISTS tbl_sponser(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,sponsor_id text,company_name text,sponsor_type text,"
            + "banner_logo text,first_name text,last_name text,email_id text,mobile_extention text,mobile_number text,address1 text,address2 text,country_name text,state_name text,city_name text,"
            + "sponser_desc text,website text,sponsor_category text,sequence text,banner_image text,link text,full_ads text,full_ads_link text,last_modified_date text)";

    private String CREATE_TBL_INFOPAGES = "CREATE TABLE IF NOT EXISTS tbl_infopages(_id INTEGER PRIMARY KEY AUTOINCREMENT,page_id text not null,event_id text not null,page_name text,page_content text,"
            + "web_view_url text,last_modified_date text)";

    /**
     * Both event_id and session_id are NOT NULL, so an insert that leaves either one NULL is
     * rejected.
     */
    private String CREATE_TBL_POLLS = "CREATE TABLE IF NOT EXISTS tbl_poll_qna(_id INTEGER PRIMARY KEY AUTOINCREMENT,event_id text not null,session_id text not null,question_id text,question text,"
            + "answer_option_value text,option text,status text,last_modified_date text)";

    private String CREATE_TBL_QNA = "CREATE TABLE IF NOT EXISTS tbl_qna(_id INTEGER PRIMARY KEY AUTOINCREMENT,event_id text not null,session_id text not null,session_que_id text,ask_question text,last_modified_date text)";

    private String CREATE_TBL_ALL_FAVORITES = "CREATE TABLE IF NOT EXISTS tbl_all_fav(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,fav_type text,fav_action_id text,is_favourite text,"
            + "is_synced text,is_pdcourse text,last_modified_date text)";

    private String CREATE_TBL_ABSTRACT = "CREATE TABLE IF NOT EXISTS tbl_abstracts(_id INTEGER PRIMARY KEY AUTOINCREMENT,event_id text not null,abstract_id text,abstract_category_id text,abstract_category text,"
            + "title text,description text,file_url text,local_path text,download_status text,last_modified_date text)";

    private String CREATE_TBL_ABSTRACT_CAT = "CREATE TABLE IF NOT EXISTS tbl_abstracts_cat(_id INTEGER PRIMARY KEY AUTOINCREMENT,event_id text not null,abstract_category_id text,abstract_category text,last_modified_date text)";

    private String CREATE_TBL_LEADS = "CREATE TABLE IF NOT EXISTS tbl_leads(_id INTEGER PRIMARY KEY AUTOINCREMENT,exhibitor_id text not null,user_type text,lead_name text,lead_email text,lead_mobile text,"
            + "lead_gender text,lead_dob text,lead_marital_status text,lead_busi_email text,lead_landline_ext text,lead_landline text,lead_comp_name text,lead_designation text,lead_country_name text,lead_city_name text,"
            + "lead_status text,lead_is_synced text,lead_exhibitor_end_users_id text,regdate text,last_modified_date text)";

    /**
     * Camel-case and snake-case names here are separate columns (for example next_action_type and
     * NextActionType, workExperience and WorkExp). SQLite matches column names without regard to
     * case, but writers still have to name the exact column they mean.
     */
    private String CREATE_TBL_REGISTER = "CREATE TABLE IF NOT EXISTS tbl_register(_id INTEGER PRIMARY KEY AUTOINCREMENT,exhibitor_tab_user_id text not null,exhibitor_leads_id text,user_type text,"
            + "is_user_existing text,expoId text,badge text,userName text,first_name text,last_name text,personalEmail text,gender text,dob text,maritalStatus text,businessEmail text,"
            + "mobile_extension text,mobileNo text,landlineNo text,landlineExtension text,landlineCode text,companyName text,designation text,country text,city text,industry text,workExperience text,"
            + "timestamp text,regdate text,lead_type text,visitor_type text,interested_products text,primary_interest text,next_action_type text,sales_cycle text,comment text,audio_note text,audio_note_extension text,"
            + "Photo_Url text,Photo_Extension text,user_files_1 text,user_files_2 text,user_files_3 text,user_file_extensions text,failureCount text,WorkExp text,NextActionType text,"
            + "SaleCycle text,PrimaryInt text,is_sync_status text,last_modified_date text,leads_added_after text)";

    private String CREATE_TBL_EVENT_CHK_IN = "CREATE TABLE IF NOT EXISTS tbl_event_chk_in(_id INTEGER PRIMARY KEY AUTOINCREMENT,event_id text not null,user_id text,organiser_id text,badge_number text,"
            + "scan_manual text,user_type text,forFamily text,family_member text)";

    private String CREATE_TBL_DELEGATES = "CREATE TABLE IF NOT EXISTS tbl_delegates(_id INTEGER PRIMARY KEY AUTOINCREMENT,expo_id text not null,user_id text not null,title text,f_name text,"
            + "l_name text,full_name text,designation text,company_name text,pic text,is_login text,last_modified_date text)";


    /**
     * Written in lower case and as a static constant, unlike the instance strings above; SQLite
     * treats the keywords the same either way.
     */
    private static final String CREATE_TBL_HOEM_MENU = "create table if not exists tbl_home_menu(_id integer primary key autoincrement,menu_id text,"
            + "event_id text,menu_title text,sequence text,webview_url text,webview_html_text text,status text,icon text);";

    private static final String CREATE_TBL_CITY = "create table if not exists tbl_city(_id integer primary key autoincrement,city_id text,city_name text,country_code text,last_modified_date text);";

    private static final String CREATE_TBL_COUNTRY = "create table if not exists tbl_country(_id integer primary key autoincrement,country_id text,country_name text,last_modified_date text);";

    private static final String CREATE_TBL_EXPO_THEME = "create table if not exists tbl_expo_theme(_id integer primary key autoincrement,expo_id text,expo_theme text);";

    /**
     * Table names shared through public constants; no CREATE or DROP statement in this class names
     * these tables, so neither onCreate nor onUpgrade touches them.
     */
    public static final String TBL_VISITED_EXPO = "tbl_visited_expos";

    public static final String TBL_VISITED_EXPO_FILES = "tbl_visited_expos_files";

    /**
     * Builds the helper on the first call and returns that same object on every later call. It
     * passes the application context, so the long-lived singleton keeps no reference to the
     * Activity or Service that asked for it.
     */
    public static IceDBHelper getInstance(Context context) {
        if (mInstance == null)
            mInstance = new IceDBHelper(context.getApplicationContext());
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the helper. The null factory means default
     * cursors, and no file is opened until a database is first requested.
     */
    private IceDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema version yet, inside a
     * transaction that also stores DB_VERSION. Each statement uses IF NOT EXISTS and no table
     * declares a foreign key, so the order of these calls carries no dependency.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TBL_DOC);
        db.execSQL(CREATE_TBL_PRODUCT);
        db.execSQL(CREATE_TBL_CONTACT);
        db.execSQL(CREATE_TBL_EXPO);
        db.execSQL(CREATE_TBL_EXHIBITOR);
        db.execSQL(CREATE_TBL_EXHIBITOR_EXPO);
        db.execSQL(CREATE_TBL_PRODUCT_CATEGORY);
        db.execSQL(CREATE_TBL_CATEGORY_EXHIBITOR_MAP);
        db.execSQL(CREATE_TBL_SESSION);
        db.execSQL(CREATE_TBL_SPEAKER);
        db.execSQL(CREATE_TBL_SESSION_SPEAKER);
        db.execSQL(CREATE_TBL_SESSION_RATING);
        db.execSQL(CREATE_TBL_SPONSOR_RATING);
        db.execSQL(CREATE_TBL_SPEAKER_RATING);
        db.execSQL(CREATE_TBL_SERVICES);
        db.execSQL(CREATE_TBL_NEWS);
        db.execSQL(CREATE_TBL_MEETING);
        db.execSQL(CREATE_TBL_SPONSERS);
        db.execSQL(CREATE_TBL_ALL_FAVORITES);
        db.execSQL(CREATE_TBL_ALL_FAVORITES);
        db.execSQL(CREATE_TBL_CITY);
        db.execSQL(CREATE_TBL_COUNTRY);
        db.execSQL(CREATE_TBL_NOTIF);
        db.execSQL(CREATE_TBL_ADS);
        db.execSQL(CREATE_TBL_INFOPAGES);
        db.execSQL(CREATE_TBL_NOTES);
        db.execSQL(CREATE_TBL_EXHIBITOR_BRAND);
        db.execSQL(CREATE_TBL_EXB_DOCUMENT);
        db.execSQL(CREATE_TBL_ABSTRACT);
        db.execSQL(CREATE_TBL_ABSTRACT_CAT);
        db.execSQL(CREATE_TBL_FLOOR_PLAN);
        db.execSQL(CREATE_TBL_LEADS);
        db.execSQL(CREATE_TBL_REGISTER);
        db.execSQL(CREATE_TBL_EVENT_CHK_IN);

        db.execSQL(CREATE_TBL_HOEM_MENU);
        db.execSQL(CREATE_TBL_EXPO_THEME);

        db.execSQL(CREATE_TBL_EXHI_LIVE_DEMO);

        db.execSQL(CREATE_TBL_DELEGATES);

        db.execSQL(CREATE_TBL_SESSION_CATEGORY);

        db.execSQL(CREATE_TBL_POLLS);
        db.execSQL(CREATE_TBL_QNA);

        db.execSQL(CREATE_TBL_MENU_CATEGORIES);
        db.execSQL(CREATE_TBL_SPEAKER_TYPE);
    }

    /**
     * Called when the stored version is lower than DB_VERSION, for example 1 on a device and 2
     * here. The two version numbers appear only in the log message, so every upgrade path does the
     * same thing: drop the listed tables and rebuild them from the current CREATE statements,
     * losing every row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(IceDBHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // IF EXISTS turns each drop into a no-op when the older schema never had that table, so an
        // upgrade from any earlier version gets past this list.
        db.execSQL("DROP TABLE IF EXISTS tbl_document");
        db.execSQL("DROP TABLE IF EXISTS tbl_product");
        db.execSQL("DROP TABLE IF EXISTS tbl_contacts");
        db.execSQL("DROP TABLE IF EXISTS tbl_expo");
        db.execSQL("DROP TABLE IF EXISTS tbl_exhibitor");
        db.execSQL("DROP TABLE IF EXISTS tbl_exhibitor_expo");
        db.execSQL("DROP TABLE IF EXISTS tbl_product_category");
        db.execSQL("DROP TABLE IF EXISTS tbl_category_exhibitor_map");
        db.execSQL("DROP TABLE IF EXISTS tbl_session");
        db.execSQL("DROP TABLE IF EXISTS tbl_speaker");
        db.execSQL("DROP TABLE IF EXISTS tbl_session_speaker");
        db.execSQL("DROP TABLE IF EXISTS tbl_session_rating");
        db.execSQL("DROP TABLE IF EXISTS tbl_sponsor_rating");
        db.execSQL("DROP TABLE IF EXISTS tbl_speaker_rating");
        db.execSQL("DROP TABLE IF EXISTS tbl_services");
        db.execSQL("DROP TABLE IF EXISTS tbl_news");
        db.execSQL("DROP TABLE IF EXISTS tbl_meeting");
        db.execSQL("DROP TABLE IF EXISTS tbl_sponser");
        db.execSQL("DROP TABLE IF EXISTS tbl_all_fav");
        db.execSQL("DROP TABLE IF EXISTS tbl_city");
        db.execSQL("DROP TABLE IF EXISTS tbl_country");
        db.execSQL("DROP TABLE IF EXISTS tbl_notif");
        db.execSQL("DROP TABLE IF EXISTS tbl_ads");
        db.execSQL("DROP TABLE IF EXISTS tbl_infopages");
        db.execSQL("DROP TABLE IF EXISTS tbl_notes");
        db.execSQL("DROP TABLE IF EXISTS tbl_exhibitor_brand");

        db.execSQL("DROP TABLE IF EXISTS tbl_abstracts");
        db.execSQL("DROP TABLE IF EXISTS tbl_abstracts_cat");
        db.execSQL("DROP TABLE IF EXISTS tbl_floor_plan");
        db.execSQL("DROP TABLE IF EXISTS tbl_leads");
        db.execSQL("DROP TABLE IF EXISTS tbl_register");
        db.execSQL("DROP TABLE IF EXISTS tbl_event_chk_in");

        db.execSQL("DROP TABLE IF EXISTS tbl_home_menu");
        db.execSQL("DROP TABLE IF EXISTS tbl_expo_theme");

        db.execSQL("DROP TABLE IF EXISTS tbl_exhibitor_live_demo");
        db.execSQL("DROP TABLE IF EXISTS tbl_delegates");

        db.execSQL("DROP TABLE IF EXISTS tbl_session_category");

        db.execSQL("DROP TABLE IF EXISTS tbl_poll_qna");
        db.execSQL("DROP TABLE IF EXISTS tbl_qna");

        db.execSQL("DROP TABLE IF EXISTS tbl_menu_categories");
        db.execSQL("DROP TABLE IF EXISTS tbl_speaker_type");

        // The order of the drops does not matter because no table references another; what matters
        // is that every table onCreate makes is dropped first, or its old column layout would
        // survive the IF NOT EXISTS in onCreate.
        db.execSQL("DROP TABLE IF EXISTS tbl_exb_document");

        // Runs in the same transaction SQLiteOpenHelper opened for the upgrade, so if any
        // statement throws, the drops are rolled back too and the file keeps its old version.
        onCreate(db);
    }

    /**
     * Runs on every open, after any onCreate or onUpgrade. super.onOpen goes first, then mInsert
     * is rebound to this handle, so a handle closed earlier is no longer used.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        mInsert = new DatabaseUtils.InsertHelper(db,"tbl_city");
    }

    /** The column names of table, in the order they were created. */
    public static String[] columns(SQLiteDatabase db, String table) {
        // LIMIT 0 returns no rows but the cursor still carries the column names; for tbl_city this
        // gives _id, city_id, city_name, country_code, last_modified_date. The table name is
        // joined straight into the SQL, so it must be a valid identifier. A quoted name is needed
        // for one with a space, and a name that does not exist makes rawQuery throw.
        Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        String[] columns = c.getColumnNames();
        c.close();
        return columns;
    }

    /** The rows of c as maps keyed by column name; closes c. */
    public static ArrayList<Map<String, String>> rows(Cursor c) {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        // moveToNext starts before the first row, so an empty cursor yields an empty list.
        // getString returns integer columns as their text, such as "1" for _id, and SQL NULL as a
        // null map value.
        while (c.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                map.put(c.getColumnName(i), c.getString(i));
            }
            list.add(map);
        }
        // The cursor is closed here, so the caller must not read from it after rows returns.
        c.close();
        return list;
    }

    /** The first column of the first row that sql gives, none when it gives no row. */
    public static String first(SQLiteDatabase db, String sql, String[] args, String none) {
        // args may be null when sql has no ? placeholders. For example, first(db, "SELECT COUNT(*)
        // FROM tbl_news", null, "0") always gets one row, so it returns the count as text and
        // never the fallback. A row whose first column is NULL returns null rather than none.
        Cursor c = db.rawQuery(sql, args);
        String value = c.moveToFirst() ? c.getString(0) : none;
        c.close();
        return value;
    }

    /**
     * Stores the entries of array in table in one transaction: each with its columns ("" when
     * missing) and then fixed updates the row whose keys (fixed's value, else the entry's) match,
     * or else is inserted with onInsert (if any) added. With byStatus an entry whose status is not
     * "1" deletes that row instead.
     */
    public static void upsert(SQLiteDatabase db, String table, JSONArray array, String[] columns, String[] keys,
                              ContentValues fixed, ContentValues onInsert, boolean byStatus) throws JSONException {
        // Builds the match clause from the key names, for example keys {"expo_id", "news_id"} give
        // "expo_id=? AND news_id=?". keys must hold at least one name.
        String where = TextUtils.join("=? AND ", keys) + "=?";
        // All entries are written as one unit. If any entry throws, for example a JSONException
        // for a missing key, setTransactionSuccessful is never reached and endTransaction rolls
        // back the writes already made in this call.
        db.beginTransaction();
        try {
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws when an element is not an object, which aborts the whole
                // call.
                JSONObject obj = array.getJSONObject(i);
                String[] args = new String[keys.length];
                for (int k = 0; k < keys.length; k++) {
                    // A key found in fixed wins over the entry. With fixed {expo_id: "7"}, every
                    // entry matches expo_id 7 whatever it holds. Otherwise getString requires the
                    // key in the entry and turns a number such as 12 into "12", so it matches a
                    // stored "12". fixed must not be null; pass an empty ContentValues instead.
                    args[k] = fixed.containsKey(keys[k]) ? fixed.getAsString(keys[k]) : obj.getString(keys[k]);
                }
                // optString gives "" for a missing status, so with byStatus an entry without a
                // status also deletes. A status of 1 given as a number still reads as "1" and is
                // kept. A delete that matches nothing changes nothing.
                if (byStatus && !obj.optString("status").equals("1")) {
                    db.delete(table, where, args);
                    continue;
                }
                // Every listed column is written, and a field absent from the entry is stored as
                // "" rather than NULL, so an update overwrites an earlier value of that column
                // with an empty string.
                ContentValues cv = new ContentValues();
                for (String col : columns) {
                    cv.put(col, obj.has(col) ? obj.getString(col) : "");
                }
                // fixed goes in after the entry's values, so it wins for any column both set, and
                // its keys are stored as well as used for matching.
                cv.putAll(fixed);
                // update returns the number of rows changed. Every row matching the keys is
                // updated, and 0 means no match, so the entry is inserted. onInsert values go only
                // into new rows; a column such as is_favourite set there keeps its local value
                // when later upserts update that row.
                if (db.update(table, cv, where, args) == 0) {
                    if (onInsert != null) {
                        cv.putAll(onInsert);
                    }
                    // insert reports a constraint failure by returning -1 rather than throwing, so
                    // that entry is left out while the other entries still commit.
                    db.insert(table, null, cv);
                }
            }
            // Reached only after the loop has handled every entry, so a partly processed array is
            // never committed.
            db.setTransactionSuccessful();
        } finally {
            // Commits when setTransactionSuccessful was called and rolls back otherwise, including
            // when an exception is on its way out of the method.
            db.endTransaction();
        }
    }
}
