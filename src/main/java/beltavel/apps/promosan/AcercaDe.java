/*
 * Shows the about text and moves the app's SharedPreferences to and from a SOAP web service. A
 * long press on the image reads the preferences into a PrefsObj by reflection, serializes it with
 * Gson, encrypts it and uploads it as ujson, then shows the new idjson as a QR code. Pressing
 * Enter in the code field sends that code as djson, and a valid SETPREFS reply is written back
 * into the preferences before the activity closes. One AsyncTask serves both directions, choosing
 * its reply handling by method name, using the static pref and prefed and the json and idjson
 * fields.
 */
package beltavel.apps.promosan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.novoda.merlin.MerlinsBeard;

import beltavel.apps.beans.PrefsNameType;
import beltavel.apps.beans.PrefsObj;
import beltavel.apps.beans.RespuestaUploadDownload;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.glxn.qrgen.android.QRCode;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AcercaDe extends Activity {
    TextView textView1;
    ImageView imageView1;
    private EditText et_QrIdCode;

    private static SharedPreferences pref;
    private static SharedPreferences.Editor prefed;
    /**
     * Static and shared by the upload and download paths; each use replaces it with a fresh
     * reflection list, so nothing carries over between operations.
     */
    private static List<PrefsNameType> prefsNameTypeList = new ArrayList<PrefsNameType>();

    //guarda el idjson de la activity para slaudJson
    private String idjson;

    //guarda la cadena json en una variable global
    private String json;

    private View.OnKeyListener vokl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acercade);



        textView1 = findViewById(R.id.textView1);
        imageView1 = findViewById(R.id.imageView1);
        et_QrIdCode = findViewById(R.id.et_QrIdCode);
        // downLoadPars and savePars reopen the same preferences file before each request, so the
        // static pref points at it when the async task later writes to it.
        pref = getSharedPreferences("beltavel.apps.promosan_preferences",MODE_PRIVATE);

        textView1.setText(getResources().getString(R.string.aboutcontent));

        vokl = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                //ACTION_UP es que se soltó la tecla
                if(keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // Acting only on key-up means one press sends a single request rather than one
                    // per down and up event. Returning true consumes the Enter key so the field
                    // gets no line break; any other key returns false and is typed normally.
                    if(et_QrIdCode.getId()== view.getId() && (i==KeyEvent.KEYCODE_ENTER || i==KeyEvent.KEYCODE_DPAD_CENTER || i==KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                        downLoadPars(et_QrIdCode.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        };


        et_QrIdCode.setOnKeyListener(vokl);
        et_QrIdCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Utils.hideKeyboard(AcercaDe.this);
            }
        });

        // Consuming every touch keeps taps from opening the soft keyboard, so text reaches the
        // field only as key events while it holds the focus requested at the end of onCreate.
        et_QrIdCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                Utils.hideKeyboard(AcercaDe.this);

                return true;
            }
        });

        imageView1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(android.view.View v) {
                // The pattern yields 15 characters (eight digits, an underscore, six digits), so
                // idjson is the 9-character prefix plus that, 24 characters; two long presses
                // within the same second produce the same idjson.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                String fecha = sdf.format(new Date());

                idjson = "PROMOSAN_" + fecha;

                // Every field except the four skipped below is overwritten from preferences, so
                // these empty strings and false values only survive for a field whose reflective
                // write fails.
                PrefsObj prefsObj = new PrefsObj(idjson,"*ATT*","PROMOSAN","SETPREFS",
                                            "","","","",
                        "","","","",
                        "","","","",
                        "","","","",
                        "","","","",
                        "","","","",
                        "","","","",
                        "","","","",
                        "","","","",
                        "","","","",
                        "","","","",
                        "","","","",
                        "","","","",
                        false,false,false,false,false,
                        false,false,false,false,false,
                        false,false,false);

                prefsNameTypeList = getPrefsNames(prefsObj);

                // These four fields keep the values given to the constructor, and the download
                // path checks specialprefix and appid before using anything; the name comparison
                // ignores case.
                for (int i = 0; i<prefsNameTypeList.size();i++){
                    //solamente se van a guardaron los campos del layout
                    if(prefsNameTypeList.get(i).getName().equalsIgnoreCase("specialprefix")
                            || prefsNameTypeList.get(i).getName().equalsIgnoreCase("appid")
                            || prefsNameTypeList.get(i).getName().equalsIgnoreCase("appcommand")
                            || prefsNameTypeList.get(i).getName().equalsIgnoreCase("idjson"))
                    {
                        continue;
                    }


                    try {
                        Field f = prefsObj.getClass().getDeclaredField(prefsNameTypeList.get(i).getName());
                        //SE CONVIERTE A PUBLICOS
                        f.setAccessible(true);

                        // getType().toString() gives boolean or int for those primitive fields and
                        // class java.lang.String for a String, so String fields take the last
                        // branch. A field of any other type fails that set, is logged and keeps
                        // its constructor value. Missing keys read as false, 0 or the empty
                        // string.
                        if(prefsNameTypeList.get(i).getType().equals("boolean")){
                            f.setBoolean(prefsObj,pref.getBoolean(prefsNameTypeList.get(i).getName(),false));
                        }else if(prefsNameTypeList.get(i).getType().equals("int")){
                            f.setInt(prefsObj,pref.getInt(prefsNameTypeList.get(i).getName(),0));
                        }else{
                            f.set(prefsObj,pref.getString(prefsNameTypeList.get(i).getName(),""));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }


                // With Gson's default naming the JSON keys are the PrefsObj field names, the same
                // names the download path maps back to preference keys.
                Gson gson = new Gson();
                json = gson.toJson(prefsObj);

                //se sube la configuración al servidor; el código QR se muestra cuando queda guardada
                savePars();

                return false;
            }
        });

        et_QrIdCode.requestFocus();


    }


    /**
     * Sends only the code, wrapped as a one-key JSON object and encrypted, under method djson;
     * onPostExecute handles the reply. Without a connection, as reported by MerlinsBeard, only a
     * toast is shown.
     */
    private void downLoadPars(String codigo){

        pref = getSharedPreferences("beltavel.apps.promosan_preferences",MODE_PRIVATE);

        MerlinsBeard merlinsBeard = MerlinsBeard.from(AcercaDe.this);

        if (merlinsBeard.isConnected()) {

            try {
                json = "{\"idjson\":\""+codigo+"\"}";

                String ParametrosJson = Utils.encrypt(json);

                HiloUploadDownloadPars htaskUploadDownload = new HiloUploadDownloadPars(AcercaDe.this);
                // The array order matches what doInBackground reads; the endpoint comes from the
                // japainwsurl preference, with a built-in default when the key is absent.
                String[] parms = new String[]{ParametrosJson,"djson",pref.getString("japainwsurl","http://www.server.example/ws/soporte.php")};
                htaskUploadDownload.execute(parms);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(AcercaDe.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(AcercaDe.this, getResources().getString(R.string.internetisnotav), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Lists each field declared on the runtime class with its name and getType().toString().
     * Inherited fields are excluded, and reflection promises no order, which does no harm because
     * each entry is handled by name.
     */
    private static List<PrefsNameType> getPrefsNames(PrefsObj pfs){
        List<PrefsNameType> res = new ArrayList<PrefsNameType>();
        Class prfc = pfs.getClass();
        Field[] prf = prfc.getDeclaredFields();
        PrefsNameType prefsNameType;
        for (int i = 0; i<prf.length;i++){
            prefsNameType = new PrefsNameType(prf[i].getName(),prf[i].getType().toString());
            res.add(prefsNameType);
        }

        return res;
    }


    /**
     * Requires json to be set first; in this class it is called only from the long-press handler,
     * right after json is assigned.
     */
    public void savePars() {

        pref = getSharedPreferences("beltavel.apps.promosan_preferences",MODE_PRIVATE);

        MerlinsBeard merlinsBeard = MerlinsBeard.from(AcercaDe.this);

        if (merlinsBeard.isConnected()) {

            String ParametrosJson = Utils.encrypt(json);

            try {
                HiloUploadDownloadPars htaskUploadDownload = new HiloUploadDownloadPars(AcercaDe.this);
                String[] parms = new String[]{ParametrosJson,"ujson",pref.getString("japainwsurl","http://www.server.example/ws/soporte.php")};
                htaskUploadDownload.execute(parms);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(AcercaDe.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(AcercaDe.this, getResources().getString(R.string.internetisnotav), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Being static, the task holds no hidden reference to the activity, but it casts the stored
     * Context to AcercaDe in onPostExecute, so the constructor argument must be an AcercaDe.
     */
    private static class HiloUploadDownloadPars extends AsyncTask<String,Void,String> {
        private Context ctx;
        private ProgressDialog pd;
        /**
         * Set on the background thread and read in onPostExecute to choose between upload and
         * download handling; AsyncTask makes that write visible there.
         */
        private String metodo;

        public HiloUploadDownloadPars(Context context) {
            this.ctx = context;
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(ctx);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage(ctx.getResources().getString(R.string.waitingresposefromserver));
            // The spinner cannot be cancelled and blocks the screen until onPostExecute dismisses
            // it.
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... parametros) {
            String res;

            //0.- json encriptado
            //1.- metodo del webservice
            //2.- ruta del webservice
            metodo = parametros[1];

            // Builds a SOAP 1.1 request in namespace urn:pain whose operation is the method name
            // and whose single datos property carries the encrypted payload.
            SoapObject rpc = new SoapObject("urn:pain",metodo);
            rpc.addProperty("datos",parametros[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rpc);
            System.setProperty("http.keepAlive", "false");

            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(parametros[2]);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("", envelope);

                res = envelope.getResponse().toString();
            } catch (Exception e) {
                System.out.println(e.getMessage());
                res = e.getMessage();
            }

            return res;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed and the code field cleared before the reply is examined, so
            // both happen whatever the outcome.
            pd.dismiss();

            ((AcercaDe)ctx).et_QrIdCode.setText("");

            try{
                Gson g = new Gson();

                // If parsing yields null, getCodigo throws and the final catch shows the message.
                RespuestaUploadDownload uploadDownloadres = g.fromJson(Utils.unEncrypt(result),RespuestaUploadDownload.class);

                // A codigo of 0 means success; any other value only shows the server's message.
                if(uploadDownloadres.getCodigo() == 0) {

                    if(metodo.equalsIgnoreCase("ujson")){
                        Toast.makeText(ctx, uploadDownloadres.getMensaje(), Toast.LENGTH_SHORT).show();

                        // Encodes the activity's idjson, set by the long press before uploading,
                        // as a 700 by 700 pixel QR in UTF-8.
                        Bitmap bmpqrcode =  QRCode.from(((AcercaDe)ctx).idjson).withCharset("UTF-8").withSize(700,700).bitmap();

                        Utils.showBmpImageinAlertD(ctx,ctx.getResources().getString(R.string.configcode),bmpqrcode,ctx.getResources().getString(R.string.scanqrcode2config));
                    }else{
                        PrefsObj prefsObj = uploadDownloadres.getDatos();

                        // Both checks must pass before preferences are touched; a null appcommand
                        // makes the switch throw, which the outer catch reports.
                        if( prefsObj != null //no es null uploadDownloadres.getDatos()
                                && prefsObj.getSpecialprefix().equals("*ATT*")
                                && prefsObj.getAppid().equals("PROMOSAN")
                        )
                        {
                            //una vez pasada la o las validacions iniciales por medio del switch se realizan las validaciones respectivas
                            switch (prefsObj.getAppcommand()){

                                case "SETPREFS":

                                    prefed = pref.edit();

                                    prefsNameTypeList = getPrefsNames(prefsObj);

                                    // Mirrors the long-press loop in reverse, writing each
                                    // non-skipped field to the preference key of the same name
                                    // with the matching typed put. An error on one field is logged
                                    // and the loop carries on, so the rest are still saved.
                                    for (int i = 0; i<prefsNameTypeList.size();i++){
                                        //solamente se van a guardaron los campos del layout
                                        if(prefsNameTypeList.get(i).getName().equalsIgnoreCase("specialprefix")
                                           || prefsNameTypeList.get(i).getName().equalsIgnoreCase("appid")
                                           || prefsNameTypeList.get(i).getName().equalsIgnoreCase("appcommand")
                                           || prefsNameTypeList.get(i).getName().equalsIgnoreCase("idjson"))
                                        {
                                            continue;
                                        }

                                        try {
                                            Field f = prefsObj.getClass().getDeclaredField(prefsNameTypeList.get(i).getName());

                                            //SE CONVIERTE A PUBLICOS
                                            f.setAccessible(true);

                                            if(prefsNameTypeList.get(i).getType().equals("boolean")){
                                                prefed.putBoolean(prefsNameTypeList.get(i).getName(),f.getBoolean(prefsObj));
                                            }else if(prefsNameTypeList.get(i).getType().equals("int")){
                                                prefed.putInt(prefsNameTypeList.get(i).getName(),f.getInt(prefsObj));
                                            }else{
                                                prefed.putString(prefsNameTypeList.get(i).getName(),(String) f.get(prefsObj));
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }

                                    // apply makes all the puts visible at once and writes them to
                                    // disk in the background.
                                    prefed.apply();

                                    Toast.makeText(ctx,ctx.getResources().getString(R.string.actiondone),Toast.LENGTH_LONG).show();

                                    //regresa a la actividad anterior
                                    ((AcercaDe)ctx).finish();


                                    break;

                                // An unknown appcommand gets the same toast as a reply that fails
                                // the prefix or appid check.
                                default:
                                    Toast.makeText(ctx,ctx.getResources().getString(R.string.codenotfound),Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }else{
                            Toast.makeText(ctx,ctx.getResources().getString(R.string.codenotfound),Toast.LENGTH_LONG).show();
                        }
                    }
                }else{
                    Toast.makeText(ctx, uploadDownloadres.getMensaje(), Toast.LENGTH_SHORT).show();
                }


            }catch (Exception e){
                Toast.makeText(ctx,e.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }
    }

}
