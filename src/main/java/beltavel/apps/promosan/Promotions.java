/*
 * Runs a full-screen promotion display on the main thread. A fixed-rate timer posts to a
 * main-thread handler. That handler rebuilds a header, a grid of product cells, a footer and an
 * input field from the shared promotion list, and advances a position saved in preferences so each
 * refresh shows the next items. Products come from an XML request parsed into PromoObj records; a
 * background thread then downloads each changed item's media into local .png, .mp4 or .gif files,
 * and the grid picks one by checking which file exists. A background UDP listener reads
 * pipe-separated key=value messages, removes the named product and its media, and fetches it again
 * when the message's group list holds this device's group. Pressing Enter in the input field looks
 * the typed code up into a separate list and shows the first match in a dialog that closes on a
 * countdown.
 */
package beltavel.apps.promosan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;

import beltavel.apps.beans.PrefsNameType;
import beltavel.apps.beans.PrefsObj;
import beltavel.apps.beans.PromoObj;
import beltavel.apps.beans.ScreenVars;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements OnInitListener so that the TextToSpeech engine built in onActivityResult calls back
 * onInit once it is ready.
 */
public class Promotions extends Activity implements TextToSpeech.OnInitListener {
    /**
     * Static, so it outlives a single activity instance. getSanPromoList appends to it, and clears
     * it first only when the code is "-1". The UDP thread removes entries, the image loader reads
     * it, and the grid rebuild synchronizes on this same object while it reads entries.
     */
    private static List<PromoObj> promoDataList = new ArrayList<PromoObj>();
    /**
     * Holds the result of one code lookup from the input field. It is cleared before each lookup
     * and only its first element is shown.
     */
    private static List<PromoObj> verifDataList = new ArrayList<PromoObj>();
    /**
     * Set true in onCreate and false only when the user confirms quitting through the back-key
     * dialog.
     */
    public static boolean active = false;
    private ScreenVars screenVars;
    /**
     * Group list from the most recent UDP message that carried a "gpotips" key. A later message
     * without that key leaves the previous array in place, and it stays null until the first such
     * message arrives.
     */
    private String[] gruposa;
    /**
     * Views of the verification dialog. setformat, setcolors, settsize and the countdown's
     * onFinish share them. The grid rebuild declares its own local views with some of the same
     * names, so those never touch these fields.
     */
    private TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9;
    /**
     * Text sizes picked in settsize for the label, the description and the price rows of the
     * verification dialog.
     */
    Float tempts1,tempts2,tempts3;
    LinearLayout linearLayout1; // Definir la raiz del layout en este objeto
    private LinearLayout verifllo1;
    LinearLayout.LayoutParams parms2;
    /**
     * Number of image effects the cell animation cycles through. The header and footer cycle stops
     * one short of it.
     */
    private final int MAXANIMS = 5;
    /**
     * Fractions of the screen height kept for the header, the footer and the input field. With all
     * three present, the grid gets 1 - 0.12 - 0.12 - 0.02 = 0.74 of the height.
     */
    private final float HDRPCT = 0.12f;
    private final float FTRPCT = 0.12f;
    private final float ETVPCT = 0.02f;
    /**
     * Refresh timer. The back-key quit path cancels it and clears it to null, and onDestroy
     * cancels it only if it is still set.
     */
    private Timer tRefreshScreen = null;
    /**
     * Volatile because the UDP thread assigns it while onDestroy, on the main thread, reads it to
     * close the socket.
     */
    private volatile DatagramSocket dsUDP = null;
    private CountDownTimer showDataTimer;
    /**
     * Index of the next cell effect, 1 to 5. It is either fixed by the "imgeffect" preference or
     * advanced by one after each animated cell.
     */
    private int randomNum;
    private Handler handler2;
    private Handler handler1 = null;
    /**
     * anim1 to anim4 animate the header and footer, and anim11 to anim15 animate the cell media.
     * They are built once in onCreate and shared by every view they are started on.
     */
    private AlphaAnimation anim1;
    private ScaleAnimation anim2;
    private ScaleAnimation anim3;
    private ScaleAnimation anim4;
    private AlphaAnimation anim11; // Aparece gradualmente
    private ScaleAnimation anim12; // Cerrar y abrir
    private ScaleAnimation anim13; // Izq a der
    private ScaleAnimation anim14; // Crece desde el centro
    private RotateAnimation anim15; // Giro de 360 grados
    /**
     * US currency format, so 12.5 prints as "$12.50". df always prints two decimals, so 6 prints
     * as "6.00".
     */
    NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
    NumberFormat nfnum = NumberFormat.getNumberInstance(Locale.US);
    DecimalFormat df = new DecimalFormat("0.00");
    private TextToSpeech talker;
    private InputMethodManager imm;
    private String codefile;
    private String filepathi;
    private String filepathv;
    private String filepathg;
    /**
     * Static, and replaced on each refresh so that it always compares key events against the
     * newest input field.
     */
    private static View.OnKeyListener vokl;
    EditText editText1;
    private AlertDialog alertDialog;
    /**
     * Index of the next product to show in the grid. It mirrors the "masterindx" preference so
     * that the position survives refreshes and restarts.
     */
    private int masterindx = 0;
    /**
     * Width and height of one grid cell in pixels, recomputed on every refresh from the screen
     * size, the grid size and the space left over.
     */
    private int anchocelda;
    private int alturacelda;
    SharedPreferences pref;
    SharedPreferences.Editor prefed;
    /**
     * Picks the header and footer animation. It advances 1 to 4 per refresh and resets to 1 when
     * it reaches MAXANIMS.
     */
    private int animindx = 1;
    private int rows;
    private int columns;
    /**
     * Copy-on-write because the timer thread iterates it to check for playing videos while the
     * main thread clears it and adds to it during rebuilds.
     */
    private List<VideoView> videoViewList = new CopyOnWriteArrayList<VideoView>();
    /**
     * Key/value pairs from the last UDP message, filled by linewpipes2map on the UDP thread.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    private String datosRec = "";
    List<PrefsNameType> prefsNameTypeList = new ArrayList<PrefsNameType>();
    /**
     * Static state shared by saveImage and downLoadFile. The extractor callback writes downloadUrl
     * while saveImage polls it.
     */
    private static String downloadUrl;
    private static int countdown;
    private static File currentFile, newFile;
    private static URL url;
    private static BufferedWriter out;
    PrefsObj prefsObj;

    /**
     * Speaks a fixed phrase once the engine is ready. The status argument is not checked.
     */
    @Override
    public void onInit(int status) {
        talker.speak("Promosan Demo", TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Order matters here: preferences are loaded before SetPantalla and getSanPromoList, both of
     * which read them. Both handlers exist before the timer and the UDP thread start, and those
     * two can post to them from then on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.promotions);
        active = true;
        linearLayout1 = findViewById(R.id.linearLayout1);
        pref = getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
        // SetPantalla fills screenVars, which every later size calculation uses.
        SetPantalla();
        // The code "-1" clears the list before it is refilled. startld 1 then starts the media
        // download thread once the XML has been parsed.
        getSanPromoList("1", "-1", promoDataList, 1,"promosan");
        // ---- Crear las animaciones
        anim1 = new AlphaAnimation(0.0f, 1.0f);
        anim1.setFillAfter(true);
        anim1.setRepeatCount(0);
        anim1.setDuration(3000);
        // anim2 shrinks the view's width to zero around its center, then reverses because of
        // REVERSE with one repeat: two 1500 ms passes, 3000 ms in all.
        anim2 = new ScaleAnimation(
                1f, 0f, // Start and end values for the X axis scaling
                1f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim2.setFillAfter(true);
        anim2.setRepeatCount(1);
        anim2.setRepeatMode(Animation.REVERSE);
        anim2.setDuration(1500);
        // --
        anim3 = new ScaleAnimation(
                0f, 1f, // Start and end values for the X axis scaling
                1f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 1f); // Pivot point of Y scaling
        // anim3 scales X from 0 with the pivot on the left edge, so the view widens from left to
        // right.
        anim3.setFillAfter(true);
        anim3.setRepeatCount(0);
        anim3.setDuration(3000);
        // --
        anim4 = new ScaleAnimation(
                0f, 1f, // Start and end values for the X axis scaling
                0f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        // anim4 scales both axes from 0 around the center, so the view grows out from its middle.
        anim4.setFillAfter(true);
        anim4.setRepeatCount(0);
        anim4.setDuration(3000);
        // --- Ahora las animaciones para imgprod
        anim11 = new AlphaAnimation(0.0f, 1.0f);
        anim11.setFillAfter(true);
        anim11.setRepeatCount(0);
        anim11.setDuration(4000);
        anim12 = new ScaleAnimation(
                1f, 0f, // Start and end values for the X axis scaling
                1f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim12.setFillAfter(true);
        anim12.setRepeatCount(1);
        anim12.setRepeatMode(Animation.REVERSE);
        anim12.setDuration(1500);
        // --
        anim13 = new ScaleAnimation(
                0f, 1f, // Start and end values for the X axis scaling
                1f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 1f); // Pivot point of Y scaling
        anim13.setFillAfter(true);
        anim13.setRepeatCount(0);
        anim13.setDuration(3000);
        // --
        anim14 = new ScaleAnimation(
                0f, 1f, // Start and end values for the X axis scaling
                0f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim14.setFillAfter(true);
        anim14.setRepeatCount(0);
        anim14.setDuration(3000);
        // --
        anim15 = new RotateAnimation(0, 360, // Rotacion de 360 grados
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A linear interpolator keeps the 360 degree turn at constant speed over its 500 ms.
        anim15.setInterpolator(new LinearInterpolator());
        anim15.setFillAfter(true); // Needed to keep the result of the animation
        anim15.setRepeatCount(0);
        anim15.setDuration(500);
        // The cell effect sequence starts at effect 1 unless the "imgeffect" preference fixes one.
        randomNum = 1;

        // -----

        handler1 = new Handler(Looper.getMainLooper()) {

            // Rebuilds the whole display on each timer message: header, grid of totalviews cells,
            // footer, then a new input field with a new key listener. It always runs on the main
            // looper, so it may touch views.
            @Override
            public void handleMessage(Message msg) {
                // Clears the video list before the old views go, so the timer does not count
                // videos that are no longer on screen.
                videoViewList.clear();
                // Preferences are read again on each refresh, so setting changes show up on the
                // next rebuild.
                pref = getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
                linearLayout1.removeAllViews();
                // Starts from the full height and takes away each optional band. Example: a header
                // but no footer gives 1 - 0.12 - 0.02 = 0.86.
                float dataheight = 1;
                // Si tiene header restar el porcentaje
                if (pref.getString("promoprefixdesc", "").length() != 0) {
                    dataheight = dataheight - HDRPCT;
                }
                // Si tiene footer restar el porcentaje
                if (pref.getString("promosufixdesc", "").length() != 0) {
                    dataheight = dataheight - FTRPCT;
                }
                // En cada caso restar espacio del editText
                dataheight = dataheight - ETVPCT;
                masterindx = pref.getInt("masterindx", 0);

                GridLayout gridLayout1 = new GridLayout(Promotions.this);

                // Cell size example: Fwidth 1920 with 3 columns gives 640 px. Fheight 1080 × 0.74
                // over 2 rows gives 399.6, truncated to 399 px.
                columns = Utils.checkint(pref.getString("promocolumns", "1"));
                rows = Utils.checkint(pref.getString("promorows", "1"));
                anchocelda = (int) (screenVars.getFwidth() / columns);
                alturacelda = (int) (screenVars.getFheight() * dataheight / rows);
                gridLayout1.setColumnCount(columns);
                gridLayout1.setRowCount(rows);
                gridLayout1.setBackgroundColor(Color.BLACK);
                // One cell per grid position; the loop below fills exactly this many cells even
                // when the list holds fewer products, wrapping around.
                totalviews = columns * rows;
                // Creando el header si lo hay
                if (pref.getString("promoprefixdesc", "").length() != 0) {
                    TextView textView1 = new TextView(Promotions.this);
                    LinearLayout.LayoutParams textView1Pars = new LinearLayout.LayoutParams(screenVars.getIwidth(),
                            (int) (screenVars.getIheight() * HDRPCT));
                    textView1.setLayoutParams(textView1Pars);
                    textView1.setText(pref.getString("promoprefixdesc", ""));
                    // Header text size, colors and text all come from preferences.
                    // Color.parseColor accepts names such as "BLACK" as well as hex strings.
                    textView1.setTextSize(Float.valueOf(pref.getString("promoprefixsize", "50")));
                    textView1.setTextColor(Color.parseColor(pref.getString("promoprefixcolor", "BLACK")));
                    textView1.setBackgroundColor(Color.parseColor(pref.getString("promoprefixbackcolor", "WHITE")));
                    textView1.setTypeface(Typeface.SERIF, Typeface.BOLD);
                    textView1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    // ----
                    // La animacion para esta parte
                    switch (animindx) {
                        // Picks one of four header animations by animindx. The footer below uses
                        // the same index, so both run the same effect on a given refresh.
                        case 1:
                            textView1.startAnimation(anim1);
                            break;
                        case 2:
                            textView1.startAnimation(anim2);
                            break;
                        case 3:
                            textView1.startAnimation(anim3);
                            break;
                        case 4:
                            textView1.startAnimation(anim4);
                            break;
                    }
                    linearLayout1.addView(textView1);
                }

                // --- La parte de las imagenes
                LinearLayout linearLayout2, linearLayout3;
                // En este momento hay que ver si esta la description o no
                synchronized (promoDataList) {
                // masterindx is read back from preferences for every cell; it holds the value
                // saved at the end of the previous cell, and is wrapped to 0 if the list shrank in
                // between.
                for (int j = 0; j < totalviews; j++) {
                    masterindx = pref.getInt("masterindx", 0);
                    if (masterindx >= promoDataList.size()) {
                        masterindx = 0;
                    }
                    linearLayout2 = new LinearLayout(Promotions.this);
                    linearLayout3 = new LinearLayout(Promotions.this);
                    LinearLayout.LayoutParams linearLayout2Pars = new LinearLayout.LayoutParams(anchocelda, alturacelda);
                    linearLayout2.setOrientation(LinearLayout.VERTICAL);
                    linearLayout2.setLayoutParams(linearLayout2Pars);
                    linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    linearLayout2.setBackgroundColor(Color.WHITE);
                    // With dividers on, the 2 px padding shows the cell background as a colored
                    // border around the cell content.
                    if (pref.getBoolean("promodividers", true)) {
                        linearLayout2.setPadding(2, 2, 2, 2);
                        linearLayout2.setBackgroundColor(Color.parseColor(pref.getString("promodividerscolor", "BLACK")));
                    }
                    // When the list is empty the cell stays a blank colored box and is still
                    // added. masterindx goes to 1, which is not less than the size 0, so it wraps
                    // back to 0.
                    if (promoDataList.size() > 0) {
                        codefile = promoDataList.get(masterindx).getCodigo();
                        // -- Pueden ser 3 formatos ---
                        filepathi = MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN + codefile + ".png";
                        filepathv = MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN + codefile + ".mp4";
                        filepathg = MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN + codefile + ".gif";
                        File filei = new File(MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN, codefile + ".png");
                        File filev = new File(MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN, codefile + ".mp4");
                        File fileg = new File(MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN, codefile + ".gif");
                        ImageView imageView1 = null;
                        VideoView videoView1 = null;
                        if (filei.exists() || fileg.exists()) {
                            imageView1 = new ImageView(Promotions.this);
                            LinearLayout.LayoutParams imageView1Pars = null;
                            // In landscape the media takes half the cell width, beside the text;
                            // in portrait it takes half the cell height, above the text.
                            switch (screenVars.getOrientation()) {
                                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                                    imageView1Pars = new LinearLayout.LayoutParams(
                                            linearLayout2Pars.width / 2, linearLayout2Pars.height);
                                    break;
                                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                                    imageView1Pars = new LinearLayout.LayoutParams(
                                            linearLayout2Pars.width, linearLayout2Pars.height / 2);
                                    break;
                            }
                            if (imageView1Pars != null) {
                                imageView1Pars.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                                imageView1.setLayoutParams(imageView1Pars);
                            }
                            imageView1.setBackgroundColor(Color.WHITE);
                            if (filei.exists()) {
                                Bitmap bitmp = BitmapFactory.decodeFile(filepathi);
                                BitmapDrawable dbitmap = new BitmapDrawable(bitmp);
                                imageView1.setImageDrawable(dbitmap);
                            } else {
                                Glide.with(getApplicationContext()).load(filepathg).into(imageView1);
                            }
                        } else if (filev.exists()) {
                            videoView1 = new VideoView(Promotions.this);
                            switch (screenVars.getOrientation()) {
                                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                                    videoView1.setLayoutParams(new FrameLayout.LayoutParams(
                                            (linearLayout2Pars.width) / 2, linearLayout2Pars.height));
                                    break;
                                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                                    videoView1.setLayoutParams(new FrameLayout.LayoutParams(linearLayout2Pars.width, (linearLayout2Pars.height) / 2));
                                    break;
                            }
                            videoView1.setScaleX(0.99f);
                            videoView1.setScaleY(1.0f);
                            videoView1.setVideoPath(filepathv);
                            // Stores the video path on the view itself.
                            videoView1.setTag(filepathv);
                            // Starting the video and listing it makes the refresh timer skip
                            // rebuilds while any listed video is playing.
                            videoView1.start();
                            videoViewList.add(videoView1);
                        }
                        // ---- Animaciones para los videos o las imagenes
                        if ((imageView1 != null || videoView1 != null) && pref.getBoolean("imgfadeineffect", true)) {
                            if (Utils.checkint(pref.getString("imgeffect", "0")) != 0) {
                                randomNum = Utils.checkint(pref.getString("imgeffect", "0"));
                            }
                            switch (randomNum) {
                                case 1:
                                    if (imageView1 != null) {
                                        imageView1.startAnimation(anim11);
                                    } else {
                                        videoView1.startAnimation(anim11);
                                    }
                                    break;
                                case 2:
                                    if (imageView1 != null) {
                                        imageView1.startAnimation(anim12);
                                    } else {
                                        videoView1.startAnimation(anim12);
                                    }
                                    break;
                                case 3:
                                    if (imageView1 != null) {
                                        imageView1.startAnimation(anim13);
                                    } else {
                                        videoView1.startAnimation(anim13);
                                    }
                                    break;
                                case 4:
                                    if (imageView1 != null) {
                                        imageView1.startAnimation(anim14);
                                    } else {
                                        videoView1.startAnimation(anim14);
                                    }
                                    break;
                                case 5:
                                    if (imageView1 != null) {
                                        imageView1.startAnimation(anim15);
                                    } else {
                                        videoView1.startAnimation(anim15);
                                    }
                                    break;
                            }
                            randomNum += 1;
                            if (randomNum == MAXANIMS + 1) {
                                randomNum = 1;
                            }
                        }
                        // La description
                        TextView textView2 = new TextView(Promotions.this);
                        // Builds the description. Example: showcode off, prefix "Oferta",
                        // description "Leche", suffix "1L" gives "Oferta Leche 1L"; with showcode
                        // on, the code and a newline come first.
                        String wstr = "";
                        if (pref.getBoolean("showcode", false)) {
                            wstr = promoDataList.get(masterindx).getCodigo() + "\n";
                        }
                        if (promoDataList.get(masterindx).getPref_desc().length() > 0) {
                            wstr = wstr + promoDataList.get(masterindx).getPref_desc() + " ";
                        }
                        wstr = wstr + promoDataList.get(masterindx).getDescripcion();
                        if (promoDataList.get(masterindx).getSuf_desc().length() > 0) {
                            wstr = wstr + " " + promoDataList.get(masterindx).getSuf_desc();
                        }
                        textView2.setText(wstr);
                        textView2.setTextColor(Color.parseColor(pref.getString("promodesccolor", "BLACK")));
                        textView2.setTextSize(Float.valueOf(pref.getString("promodescsize", "40")));
                        textView2.setBackgroundColor(Color.parseColor(pref.getString("promodescbackcolor", "WHITE")));
                        textView2.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        textView2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        TextView textView3 = new TextView(Promotions.this); // Precio 1
                        TextView textView10 = new TextView(Promotions.this); // Precio 2
                        // selprice stays 0 unless the price chosen for the second price line is
                        // nonzero; below, it decides whether that line is kept.
                        double selprice = 0;
                        String auxprefpric = "";
                        if (promoDataList.get(masterindx).getPref_precio().length() > 0) {
                            auxprefpric = promoDataList.get(masterindx).getPref_precio();
                        }
                        // "promoprice" picks which of the five prices (0 to 4) the first price
                        // line shows. A zero price adds no amount, but the price prefix and suffix
                        // still appear.
                        switch (Utils.checkint(pref.getString("promoprice", "0"))) {
                            case 0:
                                if (promoDataList.get(masterindx).getPrecio1() != 0) {
                                    auxprefpric = auxprefpric + Utils.addcurr(" " + promoDataList.get(masterindx).getPrecio1());
                                }
                                break;
                            case 1:
                                if (promoDataList.get(masterindx).getPrecio2() != 0) {
                                    auxprefpric = auxprefpric + Utils.addcurr(" " + promoDataList.get(masterindx).getPrecio2());
                                }
                                break;
                            case 2:
                                if (promoDataList.get(masterindx).getPrecio3() != 0) {
                                    auxprefpric = auxprefpric + Utils.addcurr(" " + promoDataList.get(masterindx).getPrecio3());
                                }
                                break;
                            case 3:
                                if (promoDataList.get(masterindx).getPrecio4() != 0) {
                                    auxprefpric = auxprefpric + Utils.addcurr(" " + promoDataList.get(masterindx).getPrecio4());
                                }
                                break;
                            case 4:
                                if (promoDataList.get(masterindx).getPrecio5() != 0) {
                                    auxprefpric = auxprefpric + Utils.addcurr(" " + promoDataList.get(masterindx).getPrecio5());
                                }
                                break;
                        }
                        if (promoDataList.get(masterindx).getSuf_precio().length() > 0) {
                            auxprefpric = auxprefpric + " " + promoDataList.get(masterindx).getSuf_precio();
                        }
                        textView3.setText(auxprefpric);
                        textView3.setTextColor(Color.parseColor(pref.getString("promopricecolor", "BLACK")));
                        textView3.setTextSize(Float.valueOf(pref.getString("promopricesize", "70")));
                        textView3.setBackgroundColor(Color.parseColor(pref.getString("promopricebackcolor", "WHITE")));
                        textView3.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        textView3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        // Items whose price prefix reads "AVISO" in any letter case show only
                        // their media. In landscape, the text goes into a nested half-width
                        // column; in portrait, it stacks under the media.
                        switch (screenVars.getOrientation()) {
                            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                                if (imageView1 != null) {
                                    linearLayout2.addView(imageView1);
                                } else if (videoView1 != null) {
                                    linearLayout2.addView(videoView1);
                                }
                                if (!(promoDataList.get(masterindx).getPref_desc().toUpperCase().equals("AVISO"))) {
                                    linearLayout3 = new LinearLayout(Promotions.this);
                                    LinearLayout.LayoutParams linearLayout3Pars = new LinearLayout.LayoutParams(anchocelda / 2, alturacelda);
                                    linearLayout3.setLayoutParams(linearLayout3Pars);
                                    linearLayout3.setOrientation(LinearLayout.VERTICAL);
                                    linearLayout3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                    linearLayout3.setBackgroundColor(Color.WHITE);
                                    linearLayout3.addView(textView2);
                                    linearLayout3.addView(textView3);
                                    linearLayout3.addView(textView10);
                                    linearLayout2.addView(linearLayout3);
                                }
                                break;
                            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                                if (imageView1 != null) {
                                    linearLayout2.addView(imageView1);
                                } else if (videoView1 != null) {
                                    linearLayout2.addView(videoView1);
                                }
                                if (!(promoDataList.get(masterindx).getPref_desc().toUpperCase().equals("AVISO"))) {
                                    linearLayout2.addView(textView2);
                                    linearLayout2.addView(textView3);
                                    linearLayout2.addView(textView10);
                                }
                                break;
                        }
                        // Second price line. Unlike the first, it always adds the amount text,
                        // even for a zero price, and records in selprice whether the chosen price
                        // is nonzero.
                        auxprefpric = "";
                        if (promoDataList.get(masterindx).getPref_preciob().length() > 0) {
                            auxprefpric = promoDataList.get(masterindx).getPref_preciob();
                        }
                        switch (Utils.checkint(pref.getString("promopriceb", "0"))) {
                            case 0:
                                if (promoDataList.get(masterindx).getPrecio1() != 0) {
                                    selprice = promoDataList.get(masterindx).getPrecio1();
                                }
                                auxprefpric = auxprefpric + Utils.addcurr(" " + promoDataList.get(masterindx).getPrecio1());
                                break;
                            case 1:
                                if (promoDataList.get(masterindx).getPrecio2() != 0) {
                                    selprice = promoDataList.get(masterindx).getPrecio2();
                                }
                                auxprefpric = auxprefpric + Utils.addcurr(" " + promoDataList.get(masterindx).getPrecio2());
                                break;
                            case 2:
                                if (promoDataList.get(masterindx).getPrecio3() != 0) {
                                    selprice = promoDataList.get(masterindx).getPrecio3();
                                }
                                auxprefpric = auxprefpric + Utils.addcurr(" " + promoDataList.get(masterindx).getPrecio3());
                                break;
                            case 3:
                                if (promoDataList.get(masterindx).getPrecio4() != 0) {
                                    selprice = promoDataList.get(masterindx).getPrecio4();
                                }
                                auxprefpric = auxprefpric + Utils.addcurr(" " + promoDataList.get(masterindx).getPrecio4());
                                break;
                            case 4:
                                if (promoDataList.get(masterindx).getPrecio5() != 0) {
                                    selprice = promoDataList.get(masterindx).getPrecio5();
                                }
                                auxprefpric = auxprefpric + Utils.addcurr(" " + promoDataList.get(masterindx).getPrecio5());
                                break;
                        }
                        if (promoDataList.get(masterindx).getSuf_preciob().length() > 0) {
                            auxprefpric = auxprefpric + " " + promoDataList.get(masterindx).getSuf_preciob();
                        }
                        textView10.setText(auxprefpric);
                        textView10.setTextColor(Color.parseColor(pref.getString("promopricebcolor", "BLACK")));
                        textView10.setTextSize(Float.valueOf(pref.getString("promopricebsize", "70")));
                        textView10.setBackgroundColor(Color.parseColor(pref.getString("promopricebbackcolor", "WHITE")));
                        textView10.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        textView10.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        // Debe o no aparecer el segundo precio
                        if (!pref.getBoolean("show2prices", false) || selprice == 0) {
                            linearLayout2.removeView(textView10);
                            linearLayout3.removeView(textView10);
                        }
                    }
                    // The cell is added to the grid whether or not it got content.
                    gridLayout1.addView(linearLayout2);
                    // Incrementar el indice de control
                    masterindx++;
                    if (masterindx >= promoDataList.size()) {
                        masterindx = 0;
                    }
                    // Preferencias para incrementar el control
                    prefed = pref.edit();
                    prefed.putInt("masterindx", masterindx);
                    prefed.apply();
                }
                }
                // Views are added in the order header, grid, footer, input field, which matches
                // the height fractions taken away above.
                linearLayout1.addView(gridLayout1);
                // ------------------------------------
                // Creando el footer si lo hay
                if (pref.getString("promosufixdesc", "").length() != 0) {
                    TextView textView4 = new TextView(Promotions.this);
                    LinearLayout.LayoutParams textView4Pars = new LinearLayout.LayoutParams(screenVars.getIwidth(),
                            (int) (screenVars.getIheight() * FTRPCT));
                    textView4.setLayoutParams(textView4Pars);
                    textView4.setText(pref.getString("promosufixdesc", ""));
                    textView4.setTextSize(Float.parseFloat(pref.getString("promosufixsize", "50")));
                    textView4.setTextColor(Color.parseColor(pref.getString("promosufixcolor", "BLACK")));
                    textView4.setBackgroundColor(Color.parseColor(pref.getString("promosufixbackcolor", "WHITE")));
                    textView4.setTypeface(Typeface.SERIF, Typeface.BOLD);
                    textView4.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    // ----
                    // La animacion para esta parte
                    switch (animindx) {
                        case 1:
                            textView4.startAnimation(anim1);
                            break;
                        case 2:
                            textView4.startAnimation(anim2);
                            break;
                        case 3:
                            textView4.startAnimation(anim3);
                            break;
                        case 4:
                            textView4.startAnimation(anim4);
                            break;
                    }
                    linearLayout1.addView(textView4);
                }
                // ------------------------------------------
                // Creando el EditText
                editText1 = new EditText(Promotions.this);
                LinearLayout.LayoutParams editText1Pars = new LinearLayout.LayoutParams(screenVars.getIwidth(),
                        (int) (screenVars.getIheight() * ETVPCT));
                editText1.setLayoutParams(editText1Pars);
                editText1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                editText1.setVisibility(EditText.VISIBLE);
                editText1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
                editText1.setSingleLine(true);
                // Accepts up to 8192 characters of single-line text.
                editText1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8192)});
                editText1.setTextColor(Color.parseColor(pref.getString("colorcode","BLACK")));
                editText1.setBackgroundColor(Color.parseColor(pref.getString("colorcodeback","WHITE")));
                editText1.setSingleLine(true);
                editText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                editText1.setText("");
                editText1.requestFocus();
                linearLayout1.addView(editText1);
                // ----- Cambio de animacion
                animindx++;
                if (animindx == MAXANIMS) {
                    animindx = 1;
                }

                // ------------------------
                // Esto lo usas en todas las cosas que tengan un editText
                vokl = new View.OnKeyListener() {
                    // Acts only on key-up of Enter, D-pad center or numpad Enter, and only when
                    // the key event comes from the current input field (matched by id). It returns
                    // true to consume that key and false for all other keys.
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // If the event is a key-up event on an "enter" key
                        if ((event.getAction() == KeyEvent.ACTION_UP)
                                && (editText1.getId() == v.getId())
                                && ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
                            // Perform action on key press
                            Utils.hideKeyboard(Promotions.this);
                            // Despues cancelar los timers
                            pref = getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
                            // A dialog still on screen from the previous lookup is closed and its
                            // countdown stopped first, so the old timer cannot dismiss the new
                            // dialog.
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    showDataTimer.cancel();
                                    alertDialog.dismiss();
                                }
                            }
                            // Limpiar la lista para que no hayan problemas
                            verifDataList.clear();
                            // getSanPromoList clears only for the code "-1", so the clear above
                            // keeps earlier matches out. Status "0" and startld 0 skip the media
                            // download, and "verif" makes a failed request show its message.
                            getSanPromoList("0", editText1.getText().toString().trim(), verifDataList, 0,"verif");
                            if (verifDataList.size() > 0) {
                                // Check si tiene voz
                                if (pref.getBoolean("voice", false)) {
                                    // Speaks the first match's offer message only when voice is
                                    // enabled and the message is not empty.
                                    if (!verifDataList.get(0).getMens_oferta().equals("")) {
                                        talker.speak(verifDataList.get(0).getMens_oferta(), TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                                AlertDialog.Builder adb = new AlertDialog.Builder(Promotions.this);
                                // setformat must run before setView, because it builds verifllo1,
                                // the view the dialog shows.
                                setformat(Promotions.this, Utils.checkint(pref.getString("formatlist", "0")), verifDataList.get(0));
                                adb.setView(verifllo1);
                                alertDialog = adb.create();
                                alertDialog.show();
                                alertDialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(Color.parseColor(pref.getString("backcol", "BLACK"))));
                                // Poner el tamaño del objeto la vista
                                Rect displayRectangle = new Rect();
                                Window window = Promotions.this.getWindow();
                                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                                // Sizes the dialog to 90% of the activity's visible frame, for
                                // example 1728×972 for 1920×1080. The size is set after show().
                                alertDialog.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.9f));
                                // "timesp" is in seconds and defaults to 4. A non-numeric value
                                // shows an error toast and keeps 4, so the dialog stays for 4000
                                // ms.
                                long val = 4;
                                try {
                                    val = Long.parseLong(pref.getString("timesp", "4"));
                                } catch (NumberFormatException nfe) {
                                    Toast.makeText(Promotions.this, R.string.parerror,
                                            Toast.LENGTH_LONG).show();
                                }
                                mytime(val * 1000);
                                showDataTimer.start();
                            }
                            // The field is emptied and focused after every Enter, whether or not
                            // the code was found.
                            editText1.setText("");
                            editText1.requestFocus();
                            return true;
                        }
                        return false;
                    }
                };
                editText1.setOnKeyListener(vokl);
            }
        };
        // Shows the String carried in msg.obj as a long toast on the main thread.
        handler2 = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                String merror = (String) msg.obj;
                Toast.makeText(Promotions.this, merror, Toast.LENGTH_LONG)
                        .show();

            }
        };
        // ---------------------------------------------
        if (pref.getBoolean("voice", false)) {
            // ---- Init talker code
            Intent checkIntent = new Intent();
            // Asks the TTS engine whether its voice data is installed. The answer comes back in
            // onActivityResult under request code 0.
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkIntent, 0);
        }
        // The first rebuild runs at once (delay 0). "promotime" is in seconds, so the default 10
        // gives one refresh every 10000 ms.
        StartTimerRefreshScreen(0, 1000 * Utils.checkint(pref.getString("promotime", "10")));
        // Listens on the port from "serversocketport", 7000 by default.
        StartServerUdp(Utils.checkint(pref.getString("serversocketport","7000")));
    }
    // ----------------- OnActivityResult ----------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the check passes, a TextToSpeech instance is created with this activity as its
        // listener; otherwise the system's data-install screen is opened.
        if (requestCode == 0) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // Success, create the TTS instance
                talker = new TextToSpeech(this, this);
            } else {
                // Missing data, install it
                Intent installIntent = new Intent();
                installIntent
                        .setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }

    /**
     * Stops the refresh timer and closes the UDP socket, which makes the blocked receive() throw
     * and ends the listener thread, then shuts down speech.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tRefreshScreen != null) {
            tRefreshScreen.cancel();
        }
        if (dsUDP != null) {
            dsUDP.close();
        }
        if (talker != null) {
            talker.shutdown();
        }
    }

    /**
     * Schedules the rebuild on a Timer thread at a fixed rate. The task itself never touches
     * views; it only posts a message to handler1, which runs on the main looper.
     */
    public void StartTimerRefreshScreen(int idelay, int period) {
        tRefreshScreen = new Timer();
        tRefreshScreen.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // Controlar que todos los videos no tengan nada
                boolean playing = false;
                // A rebuild is skipped while any listed video is playing, so a playing clip is not
                // cut off; the next tick after it stops will refresh.
                for (VideoView it : videoViewList) {
                    if (it.isPlaying()) {
                        playing = true;
                        break;
                    }
                }
                if (!playing) {
                    // Send a message to the UI
                    Message msg = Message.obtain();
                    msg.obj = "Refresh Screen";
                    msg.setTarget(handler1);
                    msg.sendToTarget();
                }
            }
        }, idelay, period);
    }

    /**
     * Posts a request and turns each "Registro" element of the returned XML into a PromoObj
     * appended to llist. startld 1 starts the media download after a successful parse, and a
     * failure is shown as a toast for initial loads and lookups.
     */
    public void getSanPromoList(String status, String codigo, List<PromoObj> llist, int startld,String reqtype) {
        // Only the code "-1" clears the target list. Lookups and UDP refreshes pass a real code
        // and append.
        if (codigo.equals("-1")) {
            llist.clear();
        }
        //Vamos a utilizar la nueva clase para llenar los registros
        if (rutinas_comunicacion.postInfoChec("http://" + pref.getString("server", "promo-server.example:6002"),
                status, codigo, pref.getString("promosangroup", "1"), true, "1",reqtype)) {
            // The response XML is read from a static field of the communication class after the
            // call returns true.
            String respuesta = rutinas_comunicacion.res_xml; //Se debe obtener el XML en un String
            // Obtener el xml
            Document doc = rutinas_comunicacion.XMLfromString(respuesta);
            NodeList nl = doc.getElementsByTagName("Registro");
            // Appends under the list's own lock, the same lock the grid rebuild and the UDP
            // removal use.
            synchronized (llist) {
            for (int i=0; i<nl.getLength(); i++){
                Element e = (Element) nl.item(i);
                // PromoObj takes its values by position, so this order must match its constructor.
                // Prices, tiers and thresholds default to 0.00 when Utils.getdvalue gets no usable
                // value. The boolean true marks each record as changed, so StartImgLdr downloads
                // its media.
                llist.add(new PromoObj(
                        rutinas_comunicacion.getValue (e, "codigo"),
                        rutinas_comunicacion.getValue (e, "descripcion"),
                        rutinas_comunicacion.getValue (e, "mensaje"),
                        rutinas_comunicacion.getValue (e, "pref_desc"),
                        rutinas_comunicacion.getValue (e, "suf_desc"),
                        rutinas_comunicacion.getValue (e, "pref_precio"),
                        rutinas_comunicacion.getValue (e, "suf_precio"),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "precio1"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "precio2"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "precio3"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "precio4"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "precio5"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "rup_p1"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "rup_p2"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "rup_p3"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "rup_p4"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "rup_p5"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "apartirde_1"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "preciorup_1"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "apartirde_2"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "preciorup_2"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "apartirde_3"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "preciorup_3"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "apartirde_4"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "preciorup_4"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "apartirde_5"),0.00d),
                        Utils.getdvalue(rutinas_comunicacion.getValue (e, "preciorup_5"),0.00d),
                        rutinas_comunicacion.getValue (e, "imagen"),
                        Utils.gfdate(),
                        rutinas_comunicacion.getValue (e, "pref_preciob"),
                        rutinas_comunicacion.getValue (e, "suf_preciob"),
                        true,
                        rutinas_comunicacion.getValue (e, "mens_oferta")));
            }
            }
            if (startld == 1) {
                StartImgLdr();
            }
        } else {
            // The toast goes through runOnUiThread because this method also runs on the UDP
            // thread.
            if ((startld == 1) || reqtype.equals("verif"))   {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Promotions.this,
                                rutinas_comunicacion.mensaje, Toast.LENGTH_LONG).show();
                    }
                });


            }
        }
    }
    // --- UDP SERVER
    private void StartServerUdp(final int puerto) {
        // Listens for UDP messages on a background thread until the socket fails or is closed.
        // Each message is parsed, toasted and answered with "ok". The product it names is removed
        // along with its local media, then fetched again only when "codigo" is set and "gpotips"
        // lists this device's group. Example: "codigo=123|gpotips=1,2" with group "1" removes 123
        // and reloads it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Packets longer than 1000 bytes are cut to the buffer size by DatagramPacket.
                // getLength() gives the bytes actually received into it.
                byte[] rec = new byte[1000];
                datosRec = "";
                String codigo = "";
                try {
                    dsUDP = new DatagramSocket(puerto);
                    // setReuseAddress is called only after the constructor has already bound the
                    // port.
                    dsUDP.setReuseAddress(true);
                    while (true) {
                        DatagramPacket dppeticion = new DatagramPacket(rec, rec.length);
                        dsUDP.receive(dppeticion);
                        datosRec = new String(rec, 0, dppeticion.getLength());
                        // Pasar los datos a un map
                        linewpipes2map(datosRec);
                        codigo = "";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Promotions.this, "OK recibido: " + datosRec, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The reply goes to the address and port the request came from. For the
                        // ASCII text "ok", the length in characters equals the length in bytes.
                        String datosEnv = "ok";
                        DatagramPacket respuesta = new DatagramPacket(
                                datosEnv.getBytes(), datosEnv.length(),
                                dppeticion.getAddress(), dppeticion.getPort());
                        dsUDP.send(respuesta);
                        // Walks the parsed pairs. "gpotips" is split on commas into gruposa, and
                        // "codigo" names the product to drop and fetch again.
                        for (Map.Entry<String, String> mapEntry : map.entrySet()) {
                            String wstr1 = mapEntry.getKey();
                            if (wstr1.equals("gpotips")) {
                                String grupos = map.get("gpotips");
                                gruposa = grupos.split("\\,");
                            }
                            if (wstr1.equals("codigo")) {
                                codigo = map.get("codigo");
                            }
                        }
                        // Eliminar de la lista de promosan
                        synchronized (promoDataList) {
                        for (int f = 0; f < promoDataList.size(); f++) {
                            if (promoDataList.get(f).getCodigo().equals(codigo)) {
                                // Tambien borrar la imagen o el gif
                                File fileanti = new File(MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN
                                        + promoDataList.get(f).getCodigo() + ".png");
                                File fileantv = new File(MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN
                                        + promoDataList.get(f).getCodigo() + ".mp4");
                                File fileantg = new File(MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN
                                        + promoDataList.get(f).getCodigo() + ".gif");
                                File imgsDir = new File(MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN);
                                if (isInsideDir(imgsDir, fileanti) && isInsideDir(imgsDir, fileantv) && isInsideDir(imgsDir, fileantg)) {
                                    fileanti.delete();
                                    fileantv.delete();
                                    fileantg.delete();
                                }
                                promoDataList.remove(f);
                                break;
                            }
                        }
                        }
                        // okgrupo stays false while gruposa is still null, so no fetch happens
                        // before a message has carried "gpotips".
                        boolean okgrupo = false;
                        for (int k = 0; gruposa != null && k < gruposa.length; k++) {
                            if (gruposa[k].equals(pref.getString("promosangroup", "1"))) {
                                okgrupo = true;
                                break;
                            }
                        }
                        if (!codigo.equals("") && okgrupo) {
                            // Fetches the product again into the shared list with startld 1, which
                            // starts another download pass for items marked as changed.
                            getSanPromoList("0", codigo, promoDataList, 1,"promosan");
                        }
                    }
                } catch (IOException e) {
                    // Any IOException, including the one receive() throws once onDestroy closes
                    // the socket, ends the loop; the finally block closes the socket.
                    e.printStackTrace();
                } finally {
                    if (dsUDP != null)
                        dsUDP.close();
                }
            }});

        thread.start();
    }

    // ----- End UDP Server
    private void StartImgLdr() {
        // Downloads media on a background thread for each product whose image URL is not empty and
        // whose changed flag is set. "_DIR_HTTPSAN" in the URL is replaced by the configured
        // server. A URL longer than one character is downloaded; exactly "0" deletes the local
        // files. Every visited item's flag is cleared afterwards, so each item's media is fetched
        // only once per load.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (promoDataList.size() > 0) {
                    String imageUrl;
                    for (int i = 0; i < promoDataList.size(); i++) {
                        if (promoDataList.get(i).getUrlimg().length() > 0) {
                            // Cargar la imagen si es que ha cambiado en el srv
                            if (promoDataList.get(i).isStatuscambio()) {
                                imageUrl = promoDataList.get(i).getUrlimg();
                                imageUrl = imageUrl.replace("_DIR_HTTPSAN", "http://" + pref.getString("server", "promo-server.example:6002"));
                                try {
                                    File fileanti = new File(MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN
                                            + promoDataList.get(i).getCodigo() + ".png");
                                    File fileantv = new File(MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN
                                            + promoDataList.get(i).getCodigo() + ".mp4");
                                    File fileantg = new File(MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN
                                            + promoDataList.get(i).getCodigo() + ".gif");
                                    // Any other one-character URL leaves the existing files as
                                    // they are.
                                    if (imageUrl.length() > 1) {
                                        saveImage(imageUrl, MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN, Promotions.this, promoDataList.get(i).getCodigo(), pref);
                                    } else if (imageUrl.equals("0")) {
                                        File imgsDir = new File(MainPromoSan.STORAGE_PATH + MainPromoSan.IMGSPROMOSAN);
                                        if (isInsideDir(imgsDir, fileanti) && isInsideDir(imgsDir, fileantv) && isInsideDir(imgsDir, fileantg)) {
                                            fileanti.delete();
                                            fileantv.delete();
                                            fileantg.delete();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The size is checked again because the UDP thread can remove items while
                        // this loop runs without the list lock.
                        if (promoDataList.size() > i) {
                            promoDataList.get(i).setStatuscambio(false);
                        }
                    }
                }
            }
        });
        thread.start();
    }
    /**
     * Cell count of the current grid, columns × rows, set on each rebuild.
     */
    int totalviews;

    /**
     * Pads or cuts data to exactly cols characters. Example: "$5.00" with cols 10 and just 1 gives
     * five spaces then "$5.00"; just 0 puts the spaces after. Longer data keeps its first cols
     * characters either way, and any other just value returns "".
     */
    public String fitStringXCols(String data, int cols, int just) {
        //Just 0:Izq 1:Der
        String resp = "";
        String aux1 = "";
        for (int j = 0; j < cols; j++) {
            aux1 = aux1 + " ";
        }
        switch (just) {
            case 0: //Izq
                if (data.length() > cols) {
                    resp = data.substring(0, cols);
                } else {
                    resp = data + aux1.substring(0, aux1.length() - data.length());
                }
                break;
            case 1: //Der
                if (data.length() > cols) {
                    resp = data.substring(0, cols);
                } else {
                    resp = aux1.substring(0, aux1.length() - data.length()) + data;
                }
                break;
        }
        return resp;
    }

    /**
     * Fills map from "key=value" pairs separated by "|". Empty pieces and pieces without a value
     * are skipped, and a value stops at its second "=", so "a=b=c" stores a→b. A repeated key
     * keeps its last value.
     */
    public void linewpipes2map(String line) {
        // Pasar la cadena a un hashmap
        map.clear();
        String[] pairs = line.split("\\|");
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].length() != 0) {
                String pair = pairs[i];
                String[] keyValue = pair.split("=");
                if (keyValue.length > 1) {
                    map.put(keyValue[0], keyValue[1]);
                }
            }
        }
    }

    /**
     * Reads one integer from a sysfs switch file, trying a second path when the first is absent. A
     * value above 0 returns true, and any read or parse error returns false.
     */
    private boolean isHdmiSwitchSet() {
        // 1 = HDMI is connected
        // 0 = HDMI is disconnected

        File switchFile = new File("/sys/devices/virtual/switch/hdmi/state");

        // Ruta alterna si la primera no existe
        if (!switchFile.exists()) {
            // The fallback path is used without checking whether it exists; if it does not, the
            // Scanner throws and the catch returns false.
            switchFile = new File("/sys/class/switch/hdmi/state");
        }

        try {
            // if nothing found, just return false
            Scanner switchFileScanner = new Scanner(switchFile);
            int switchValue = switchFileScanner.nextInt();
            switchFileScanner.close();
            return switchValue > 0;
        } catch (Exception e) {
            return false;
        }
    }

    // ---------- Images drawing...
    public static void saveImage(String imageUrl, String destinationDir, final Context lctx, final String code, SharedPreferences prefs) throws IOException {
        //Primero determinamos si se trata de un video
        if (imageUrl.contains("https://youtu.be")) {
            // Chooses how to save by URL. youtu.be links are resolved to an MP4 URL and saved as
            // .mp4. Links containing the server name or "jpeg", "jpg" or "png" are saved as .png.
            // Anything else goes through Glide and is kept only as a .gif.
            downloadUrl = "";
            YouTubeExtractor youTubeExtractor = new YouTubeExtractor(lctx) {
                @Override
                public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                    // Only the stream entry keyed 18 is used. If the extractor has no such entry,
                    // downloadUrl stays empty.
                    if (ytFiles != null) {
                        int itag = 18;
                        if (ytFiles.get(itag) != null) {
                            downloadUrl = ytFiles.get(itag).getUrl();
                        }
                    }
                }
            };
            youTubeExtractor.extract(imageUrl, true, true);

            // Esperar hasta 3 segundos a que se obtenga la url
            countdown = 30;
            // Waits up to 30 × 100 ms = 3 s for the extractor callback. If downloadUrl is still
            // empty, new URL("") throws MalformedURLException, an IOException, and that exception
            // is passed up to the caller.
            do {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                countdown--;
            } while ((downloadUrl.length() == 0) && (countdown > 0));

            url = new URL(downloadUrl);
            Promotions.downLoadFile(url, destinationDir, code, ".mp4");
        } else if (imageUrl.contains(prefs.getString("server", "promo-server.example:6002")) || imageUrl.contains("jpeg") || imageUrl.contains("jpg") || imageUrl.contains("png")) {
            // Whatever the actual image format, the file is saved with a .png extension, which is
            // the first name the grid checks.
            url = new URL(imageUrl);
            Promotions.downLoadFile(url, destinationDir, code, ".png");
        } else {
            //Descargar la imagen con Glide (Mas facil)
            //Se usa el metodo de gif directo
            Glide.with(lctx).download(imageUrl).listener(new RequestListener<File>() {
                // A failed download only shows a short toast; returning false lets Glide go on
                // with its normal failure handling.
                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                            Target<File> target,
                                            boolean isFirstResource) {
                    Toast.makeText(lctx, "Error saving", Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource,
                                               Object model,
                                               Target<File> target,
                                               DataSource dataSource,
                                               boolean isFirstResource) {
                    // Se guarda el gif
                    try {
                        // Copies Glide's file into the media folder under code + ".gif".
                        // createName returns "" when the URL does not end in .gif.
                        saveGifImage(lctx, destinationDir, getBytesFromFile(resource), createName(imageUrl, code));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }).submit();
        }
    }

    /**
     * Rejects codes whose plain or extended file name resolves outside the folder, for example
     * "../x", before any network access happens.
     */
    private static void downLoadFile(URL url, String destinationDir, String code, String ext) throws IOException {
        File destDir = new File(destinationDir);
        if (!isInsideDir(destDir, new File(destinationDir + code))
                || !isInsideDir(destDir, new File(destinationDir + code + ext))) {
            throw new IOException("Invalid file name: " + code);
        }
        // Streams the download into a temporary file named after the code with no extension. If
        // opening or reading fails, the exception is raised before the old media file is touched,
        // so the previous file stays.
        try (InputStream is = url.openStream();
             OutputStream os = new FileOutputStream(destinationDir + code)) {
            // Copies in 32768-byte chunks (2048 × 16) until read() returns -1.
            byte[] b = new byte[2048 * 16];
            int length;

            while ((length = is.read(b)) != -1) {
                os.write(b, 0, length);
            }
        }
        // The old file is deleted and the finished temporary file renamed into place. The grid,
        // which checks for the final name, sees a complete file only after the download has ended.
        currentFile = new File(destinationDir + code + ext);
        newFile = new File(destinationDir + code);
        if (currentFile.exists()) {
            currentFile.delete();
        }
        rename(newFile, currentFile);
    }

    /**
     * Returns false without renaming when the source or its parent folder is missing; otherwise it
     * returns renameTo's result.
     */
    private static boolean rename(File from, File to) {
        return from.getParentFile().exists() && from.exists() && from.renameTo(to);
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The added separator
     * stops "/a/imgs2/x" from passing as inside "/a/imgs". The folder itself, and any path error,
     * give false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Measures the view's height with its width capped at the device width and the height
     * unconstrained. The view is measured in place, so its measured size changes as a side effect.
     */
    @SuppressWarnings("deprecation")
    public static int getViewHeight(View view) {
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int deviceWidth;
        // Devices older than HONEYCOMB_MR2 lack Display.getSize and fall back to the deprecated
        // getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            deviceWidth = size.x;
        } else {
            deviceWidth = display.getWidth();
        }

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);

        return view.getMeasuredHeight();
    }

    // Metodo para ajustar los valores iniciales
    public void SetPantalla() {
        // Applies the orientation preference ("HORIZONTAL" by default) and keeps the returned
        // screen sizes used by all layout math.
        ScreenSetGet screensg = new ScreenSetGet(
                this);
        screenVars = screensg.SetScreenOrientation(pref.getString("orientation",
                "HORIZONTAL"));
    }

    // Reimplementacion del onKeyDown para controlar las funciones del teclado
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirmation dialog instead of leaving at once. Returning true stops the
        // default back handling from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.quit)
                    .setMessage(R.string.really_quit)
                    .setPositiveButton(R.string.yesm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Confirming stops the refresh timer before finishing; the
                                    // socket and speech engine are released later in onDestroy.
                                    if (tRefreshScreen != null) {
                                        tRefreshScreen.cancel();
                                        tRefreshScreen.purge();
                                        tRefreshScreen = null;
                                    }
                                    active = false;
                                    finish();
                                }
                            }).setNegativeButton(R.string.nom, null).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // Creación del nombre del archivo
    private static String createName(String url, String filename) {
        // Takes the last URL path segment and up to four characters from its last dot. Example:
        // "…/anim.gif?v=1" gives ".gif", so the code plus ".gif" is returned. Without a dot the
        // index becomes 0, so the first four characters of the segment are compared instead. Any
        // other extension returns "".
        String retval = "";
        String name = url.substring(url.lastIndexOf('/') + 1);
        int punto = Math.max(name.lastIndexOf('.'), 0);
        String ext = name.substring(punto, Math.min(punto + 4, name.length()));
        if (ext.equals(".gif")) {
            name = filename + ext;
            retval = name;
        }
        return retval;
    }

    /**
     * Reads the whole file into one array sized from its length. Files over Integer.MAX_VALUE
     * bytes are refused.
     */
    @SuppressWarnings("resource")
    private static byte[] getBytesFromFile(File file) throws IOException {
        int offset = 0;
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File is too large!");
        }

        byte[] bytes = new byte[(int) length];

        InputStream is = new FileInputStream(file);

        try {
            int numRead;
            // read() can return fewer bytes than asked for, so the loop keeps going until the
            // array is full or the end of the stream is reached.
            while (offset < bytes.length
                    && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
        } finally {
            is.close();
        }
        // A file that was shorter than its reported length is treated as a failed read.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "
                    + file.getName());
        }
        return bytes;
    }

    private static void saveGifImage(Context context, String filedir, byte[] bytes, String imgName) {
        try {
            File customDownloadDirectory = new File(filedir);
            File file = new File(customDownloadDirectory, imgName);
            // An empty name, or one that leaves the folder, writes nothing.
            if (!isInsideDir(customDownloadDirectory, file)) {
                return;
            }

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();

            // After writing, the file is entered in the shared image media store as a GIF,
            // pointing at its absolute path through the DATA column. All errors are printed and
            // swallowed.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, file.getName());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif");
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Funcion para layout de la parte de verificacion
    public void setformat(Context ctx, int format, PromoObj itemobj) {
        // Builds the layout the lookup dialog shows into the field verifllo1: an optional picture,
        // a label row, a code-and-description row, then rows chosen by format. Format 0 is one
        // price, 1 is retail plus wholesale, 2 adds unit and extended prices, and 3 is a table of
        // five tiers. It must run before the dialog's setView.
        String aux1 = "";
        pref = getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
        verifllo1 = new LinearLayout(ctx);
        // The same params object, full screen size with weight 1, is passed for every row added
        // below.
        parms2 = new LinearLayout.LayoutParams(screenVars.getIwidth(),
                screenVars.getIheight());
        parms2.weight = 1;
        parms2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        verifllo1.setLayoutParams(parms2);
        verifllo1.setOrientation(LinearLayout.VERTICAL);
        // Solo se va a mostrar la imagen si lo desea el usuario
        if (pref.getBoolean("pvshowpic", false)) {
            if (itemobj.getUrlimg().length() > 0) {
                ImageView imageView = new ImageView(ctx);
                LinearLayout.LayoutParams parms4 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 300);
                parms4.topMargin = 50;
                parms4.gravity = Gravity.CENTER_HORIZONTAL;
                imageView.setLayoutParams(parms4);
                // Picasso loads the picture asynchronously after the server placeholder is
                // substituted, so the row may fill in after the dialog opens.
                Picasso.get().load(itemobj.getUrlimg().replace("_DIR_HTTPSAN", "http://" + pref.getString("server", "promo-server.example:6002"))).into(imageView);
                verifllo1.addView(imageView);
            }
        }
        textView1 = new TextView(ctx); //ProdMessage
        textView1.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        textView1.setText(pref.getString("prodmess", "Producto"));
        // Aqui ingresar el codigo y la descripcion del articulo
        textView2 = new TextView(ctx); //DescMessage
        textView2.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        // The code goes on its own line above the description only when "pvshowcode" is on.
        if (pref.getBoolean("pvshowcode", false)) {
            aux1 = itemobj.getCodigo() + "\n";
        }
        aux1 = aux1 + itemobj.getDescripcion();
        textView2.setText(aux1);
        switch (format) {
            case 0:
                // El formato normal PRECIO1
                textView3 = new TextView(ctx);
                textView3.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // Controla el tipo de numero flotante
                switch (Integer.parseInt(pref.getString("preciovf1", "0"))) {
                    case 0:
                        // "preciovf1" 0 to 4 selects price 1 to 5, printed as US currency, for
                        // example 12.5 as "$12.50".
                        textView3.setText((nf.format((itemobj.getPrecio1()))));
                        break;
                    case 1:
                        textView3.setText((nf.format((itemobj.getPrecio2()))));
                        break;
                    case 2:
                        textView3.setText((nf.format((itemobj.getPrecio3()))));
                        break;
                    case 3:
                        textView3.setText((nf.format((itemobj.getPrecio4()))));
                        break;
                    case 4:
                        textView3.setText((nf.format((itemobj.getPrecio5()))));
                        break;
                }
                break;
            case 1:
                // El formato menudeo/mayoreo
                textView3 = new TextView(ctx); // Menudeo
                textView3.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                textView4 = new TextView(ctx); // Precio A
                textView4.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // Debe aparecer un renglon entero
                textView5 = new TextView(ctx); // Mayoreo
                textView5.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // Debe aparecer un renglon entero
                textView6 = new TextView(ctx); // Precio B
                textView6.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // --- Colocar los valores
                textView3.setText(pref.getString("retailmess", "Menudeo"));
                textView4.setText(f23pa(itemobj));
                // Wholesale line, for example "Mayoreo Desde 6.00 Piezas" when price B's threshold
                // is 6.
                aux1 = pref.getString("wholesalem", "Mayoreo") + " " + pref.getString("frommes", "Desde") + " " + f23apad(itemobj) + " " + pref.getString("piecesv", "Piezas");
                textView5.setText(aux1);
                textView6.setText(f23pb(itemobj));
                break;
            case 2:
                // Con el extend total
                textView3 = new TextView(ctx); // Precio 1 u Menudeo
                textView3.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                textView4 = new TextView(ctx); // Precio 2 (mayoreo)
                textView4.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // Debe aparecer un renglon entero
                textView5 = new TextView(ctx); // Mayoreo
                textView5.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // Debe aparecer un renglon entero
                textView6 = new TextView(ctx); // Unitprice
                textView6.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // -----
                textView7 = new TextView(ctx); // Precio2
                textView7.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // --Precio Extendido
                // -----
                textView8 = new TextView(ctx); // MSG2
                textView8.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // ---
                textView9 = new TextView(ctx); // Precio Ext
                textView9.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // ---
                textView3.setText(pref.getString("retailmess", "Menudeo"));
                textView4.setText(f23pa(itemobj));
                // ----
                aux1 = pref.getString("wholesalem", "Mayoreo") + " " + pref.getString("frommes", "Desde") + " " + f23apad(itemobj) + " " + pref.getString("piecesv", "Piezas");
                textView5.setText(aux1);
                textView6.setText(pref.getString("unitpricev", "Precio Unitario"));
                textView7.setText(f23pb(itemobj));
                // ---- textView8
                textView8.setText(pref.getString("extpricev", "Precio Extendido"));
                // Extended price = price B × its quantity threshold, computed from the formatted
                // strings by pext.
                textView9.setText(pext(f23pb(itemobj), f23apad(itemobj)));
                break;
            case 3:
                // Formato con parte flotante
                textView3 = new TextView(ctx); // Encabezado
                textView3.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                textView4 = new TextView(ctx); // Precio 1
                textView4.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // Debe aparecer un renglon entero
                textView5 = new TextView(ctx); // Precio 2
                textView5.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // Debe aparecer un renglon entero
                textView6 = new TextView(ctx); // Precio 3
                textView6.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // -----
                textView7 = new TextView(ctx); // Precio4
                textView7.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // -----
                textView8 = new TextView(ctx); // Precio5
                textView8.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                // ---
                aux1 = "   " + pref.getString("frommes", "Desde") + "     " +
                        pref.getString("unitpricev", "Precio Unitario") + "     " +
                        pref.getString("extpricev", "Precio Extendido");
                // The header's spacing is meant to line up roughly with the 10, 24 and 28 column
                // fields of the rows below.
                textView3.setText(aux1);
                // ----- precio 1
                if (itemobj.getPrecio1() > 0) {
                    // Colocarlo todo juntos
                    aux1 = fitStringXCols(df.format(itemobj.getApartirde_1()), 10, 1) + " "
                            + fitStringXCols(nf.format((itemobj.getPrecio1())), 24, 1) + " "
                            + fitStringXCols(nf.format((itemobj.getPreciorup_1())), 28, 1);
                    // Each tier row is filled only when its price is above 0. Example: threshold
                    // 6, price 12.5 and tier price 75 give "      6.00", then "$12.50"
                    // right-aligned in 24 columns, then "$75.00" right-aligned in 28. Rows left
                    // unfilled are still added empty.
                    textView4.setText(aux1);
                }
                // ---- precio 2
                if (itemobj.getPrecio2() > 0) {
                    // Colocarlo todo juntos
                    aux1 = fitStringXCols(df.format(itemobj.getApartirde_2()), 10, 1) + " "
                            + fitStringXCols(nf.format((itemobj.getPrecio2())), 24, 1) + " "
                            + fitStringXCols(nf.format((itemobj.getPreciorup_2())), 28, 1);
                    textView5.setText(aux1);
                }
                if (itemobj.getPrecio3() > 0) {
                    aux1 = fitStringXCols(df.format(itemobj.getApartirde_3()), 10, 1) + " "
                            + fitStringXCols(nf.format((itemobj.getPrecio3())), 24, 1) + " "
                            + fitStringXCols(nf.format((itemobj.getPreciorup_3())), 28, 1);
                    textView6.setText(aux1);
                }
                //----- Precio4
                if (itemobj.getPrecio4() > 0) {
                    // Colocarlo todo juntos
                    aux1 = fitStringXCols(df.format(itemobj.getApartirde_4()), 10, 1) + " "
                            + fitStringXCols(nf.format((itemobj.getPrecio4())), 24, 1) + " "
                            + fitStringXCols(nf.format((itemobj.getPreciorup_4())), 28, 1);
                    textView7.setText(aux1);
                }
                //----- Precio5
                if (itemobj.getPrecio5() > 0) {
                    // Colocarlo todo juntos
                    aux1 = fitStringXCols(df.format(itemobj.getApartirde_5()), 10, 1) + " "
                            + fitStringXCols(nf.format((itemobj.getPrecio5())), 24, 1) + " "
                            + fitStringXCols(nf.format((itemobj.getPreciorup_5())), 28, 1);
                    textView8.setText(aux1);
                }
                break;
        }
        // -----
        setcolors(format);
        // setcolors and settsize set exactly the views this format created, so they must be called
        // with the same format value.
        settsize(format);
        verifllo1.addView(textView1, parms2);
        verifllo1.addView(textView2, parms2);
        verifllo1.addView(textView3, parms2);
        switch (format) {
            case 1:
                verifllo1.addView(textView4, parms2);
                verifllo1.addView(textView5, parms2);
                verifllo1.addView(textView6, parms2);
                break;
            case 2:
                verifllo1.addView(textView4, parms2);
                verifllo1.addView(textView5, parms2);
                verifllo1.addView(textView6, parms2);
                verifllo1.addView(textView7, parms2);
                verifllo1.addView(textView8, parms2);
                verifllo1.addView(textView9, parms2);
                break;
            case 3:
                verifllo1.addView(textView4, parms2);
                verifllo1.addView(textView5, parms2);
                verifllo1.addView(textView6, parms2);
                verifllo1.addView(textView7, parms2);
                verifllo1.addView(textView8, parms2);
                break;
        }
        // Focus goes back to the main input field, so the next code can be typed while the dialog
        // is open.
        editText1.requestFocus();
    }

    /**
     * Strips "$" and "," from the formatted price, parses both values as floats and multiplies
     * them. Example: "$1,250.00" and "6.00" give 7500, returned as "$7,500.00". A value that
     * cannot be parsed counts as 0, and a zero factor gives "$0.00".
     */
    public String pext(String prec, String mult) {
        float fprec = 0;
        float fmult = 0;
        float fresult = 0;
        // Quitar el $ y el coma
        String auxprec = prec.replace("$", "").replace(",", "");
        try {
            fprec = Float.valueOf(auxprec);
        } catch (NumberFormatException nfe) {
            System.out.println("Nfe:" + nfe.getMessage());
        }
        try {
            fmult = Float.valueOf(mult);
        } catch (NumberFormatException nfe) {
            System.out.println("Nfe:" + nfe.getMessage());
        }
        if ((fprec != 0) && (fmult != 0)) {
            fresult = fprec * fmult;
        }
        return nf.format((fresult));
    }

    /**
     * "precioaf23" 0 to 4 picks which of the five prices is shown as price A, in US currency
     * format.
     */
    public String f23pa(PromoObj itemobj) {
        String pricea = "";
        pref = getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
        switch (Integer.parseInt(pref.getString("precioaf23", "0"))) {
            case 0:
                pricea = nf.format((itemobj.getPrecio1()));
                break;
            case 1:
                pricea = nf.format((itemobj.getPrecio2()));
                break;
            case 2:
                pricea = nf.format((itemobj.getPrecio3()));
                break;
            case 3:
                pricea = nf.format((itemobj.getPrecio4()));
                break;
            case 4:
                pricea = nf.format((itemobj.getPrecio5()));
                break;
        }
        return pricea;
    }
    /**
     * "preciobf23" picks price B the same way. f23apad reads the same preference, so a threshold
     * always pairs with its own price.
     */
    public String f23pb(PromoObj itemobj) {
        String priceb = "";
        pref = getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
        switch (Integer.parseInt(pref.getString("preciobf23", "0"))) {
            case 0:
                priceb = nf.format((itemobj.getPrecio1()));
                break;
            case 1:
                priceb = nf.format((itemobj.getPrecio2()));
                break;
            case 2:
                priceb = nf.format((itemobj.getPrecio3()));
                break;
            case 3:
                priceb = nf.format((itemobj.getPrecio4()));
                break;
            case 4:
                priceb = nf.format((itemobj.getPrecio5()));
                break;
        }
        return priceb;
    }
    /**
     * Returns the threshold of the tier chosen by "preciobf23", with two decimals. Example: index
     * 1 and threshold 12 give "12.00".
     */
    public String f23apad(PromoObj itemobj) {
        String apad = "";
        pref = getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
        switch (Integer.parseInt(pref.getString("preciobf23", "0"))) {
            case 0:
                apad = df.format((itemobj.getApartirde_1()));
                break;
            case 1:
                apad = df.format((itemobj.getApartirde_2()));
                break;
            case 2:
                apad = df.format((itemobj.getApartirde_3()));
                break;
            case 3:
                apad = df.format((itemobj.getApartirde_4()));
                break;
            case 4:
                apad = df.format((itemobj.getApartirde_5()));
                break;
        }
        return apad;
    }

    /**
     * Label and description rows get "prodcol", and the data rows for the format get "datacol".
     * The layout background comes from "backcol" and is set fully opaque.
     */
    public void setcolors(int fmt) {
        switch (fmt) {
            case 0:
                textView1.setTextColor(Color.parseColor(pref.getString("prodcol", "WHITE")));
                textView2.setTextColor(Color.parseColor(pref.getString("prodcol", "WHITE")));
                textView3.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                break;
            case 1:
                textView1.setTextColor(Color.parseColor(pref.getString("prodcol", "WHITE")));
                textView2.setTextColor(Color.parseColor(pref.getString("prodcol", "WHITE")));
                textView3.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView4.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView5.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView6.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                break;
            case 2:
                textView1.setTextColor(Color.parseColor(pref.getString("prodcol", "WHITE")));
                textView2.setTextColor(Color.parseColor(pref.getString("prodcol", "WHITE")));
                textView3.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView4.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView5.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView6.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView7.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView8.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView9.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                break;
            case 3:
                textView1.setTextColor(Color.parseColor(pref.getString("prodcol", "WHITE")));
                textView2.setTextColor(Color.parseColor(pref.getString("prodcol", "WHITE")));
                textView3.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView4.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView5.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView6.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView7.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                textView8.setTextColor(Color.parseColor(pref.getString("datacol", "WHITE")));
                break;
        }
        verifllo1.setBackgroundColor(Color.parseColor(pref.getString("backcol", "BLACK")));
        verifllo1.setAlpha(1);
    }

    /**
     * Uses built-in sizes unless "textsizedef" is on, in which case sizes are parsed from
     * preferences. The float setTextSize treats the values as sp.
     */
    public void settsize(Integer format) {
        pref = getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
        switch (format) {
            case 0: // Efecto para el formato de un precio
                if (!pref.getBoolean("textsizedef", false)) {
                    tempts1 = 8.0f;
                    tempts2 = 5.0f;
                    tempts3 = 20.0f;
                } else {
                    tempts1 = Float.parseFloat(pref.getString("prodmsize", "8"));
                    tempts2 = Float.parseFloat(pref.getString("descmsiz", "5"));
                    tempts3 = Float.parseFloat(pref.getString("datamsize", "20"));
                }
                textView1.setTextSize(tempts1);
                textView2.setTextSize(tempts2);
                textView3.setTextSize(tempts3);
                break;
            case 1: // Efecto para el formato de dos precios
                if (!pref.getBoolean("textsizedef", false)) {
                    tempts1 = 8.0f;
                    tempts2 = 5.0f;
                    tempts3 = 9.0f;
                } else {
                    tempts1 = Float.parseFloat(pref.getString("prodmsize", "8"));
                    tempts2 = Float.parseFloat(pref.getString("descmsiz", "5"));
                    tempts3 = Float.parseFloat(pref.getString("datamsize", "9"));
                }
                textView1.setTextSize(tempts1);
                textView2.setTextSize(tempts2);
                textView3.setTextSize(tempts3);
                textView4.setTextSize(tempts3);
                textView5.setTextSize(tempts3);
                textView6.setTextSize(tempts3);
                break;
            case 2: // Efecto para el formato de dos precios con extend
                if (!pref.getBoolean("textsizedef", false)) {
                    tempts1 = 6.0f;
                    tempts2 = 4.0f;
                    tempts3 = 9.0f;
                } else {
                    tempts1 = Float.parseFloat(pref.getString("prodmsize", "6"));
                    tempts2 = Float.parseFloat(pref.getString("descmsiz", "4"));
                    tempts3 = Float.parseFloat(pref.getString("datamsize", "9"));
                }
                textView1.setTextSize(tempts1);
                textView2.setTextSize(tempts2);
                textView3.setTextSize(tempts3);
                textView4.setTextSize(tempts3);
                textView5.setTextSize(tempts3);
                textView6.setTextSize(tempts3);
                textView7.setTextSize(tempts3);
                textView8.setTextSize(tempts3);
                textView9.setTextSize(tempts3);
                break;
            case 3: // Efecto para el formato flotante
                if (!pref.getBoolean("textsizedef", false)) {
                    tempts1 = 6.0f;
                    tempts2 = 4.0f;
                    tempts3 = 9.0f;
                } else {
                    tempts1 = Float.parseFloat(pref.getString("prodmsize", "6"));
                    tempts2 = Float.parseFloat(pref.getString("descmsiz", "4"));
                    tempts3 = Float.parseFloat(pref.getString("datamsize", "9"));
                }
                textView1.setTextSize(tempts1);
                textView2.setTextSize(tempts2);
                textView3.setTextSize(tempts3);
                textView4.setTextSize(tempts3);
                textView5.setTextSize(tempts3);
                textView6.setTextSize(tempts3);
                textView7.setTextSize(tempts3);
                textView8.setTextSize(tempts3);
                break;
        }
    }

    // -----------
    // Implementar el timer
    public void mytime(long t) {
        // Creates, but does not start, a countdown of t ms whose ticks do nothing. When it
        // finishes, it blanks the dialog texts and dismisses the dialog. The caller starts it
        // after showing the dialog.
        showDataTimer = new CountDownTimer(t, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Borrar los valores de pantalla
                textView1.setText("");
                // The views from textView4 on are checked for null because format 0 never creates
                // them. Views left from an earlier format are just blanked.
                textView2.setText("");
                textView3.setText("");
                if (textView4 != null) {
                    textView4.setText("");
                }
                if (textView5 != null) {
                    textView5.setText("");
                }
                if (textView6 != null) {
                    textView6.setText("");
                }
                if (textView7 != null) {
                    textView7.setText("");
                }
                if (textView8 != null) {
                    textView8.setText("");
                }
                alertDialog.dismiss();
            }
        };
        // -----------
        editText1.setText("");
        // Clears the input field and hides the soft keyboard so the dialog is not covered, then
        // gives the field focus again.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
        editText1.requestFocus();
    }
}
