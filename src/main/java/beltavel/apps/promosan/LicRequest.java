/*
 * Gathers a license request (name, email, phone and an optional PIN) together with two identifiers
 * from Security. It validates the fields, writes them to Datos.txt at the root of external
 * storage, and emails them through SMTP. OnClickBtnSend checks the fields in a fixed order and
 * reports only the first failure. After the user confirms, Createfile must succeed first, because
 * it sets the outFile field that the MysendMail task attaches. SMTP host, port, flags, sender and
 * recipients come from the shared preference file. The activity finishes only when the task
 * reports success.
 */
package beltavel.apps.promosan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class LicRequest extends Activity {
	String TAG = "LICREQ";
	EditText editText1;
	EditText editText2;
	EditText editText3;
	EditText editText4;
	TextView textView2;
	TextView textView3;
	TextView textView4;
	TextView textView5;
	SharedPreferences pref;
	Security security=new Security();
	String deviceuid;
	String encryptakey;
	File outFile;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.licrequest);
		editText1 = findViewById(R.id.editText1);
		editText2 = findViewById(R.id.editText2);
		editText3 = findViewById(R.id.editText3);
		editText4 = findViewById(R.id.editText4);
		textView2 = findViewById(R.id.textView2);
		textView3 = findViewById(R.id.textView3);
		textView4 = findViewById(R.id.textView4);
		textView5 = findViewById(R.id.textView5);
		// The label texts are prefixed in code, "* " on three of them and "** " on textView5.
		textView2.setText("* " + textView2.getText().toString());
		textView3.setText("* " + textView3.getText().toString());
		textView4.setText("* " + textView4.getText().toString());
		textView5.setText("** " + textView5.getText().toString());
		// deviceuid comes from gentrans, and encryptakey is generateDeviceId passed through
		// encripta_dato_email. They are sent as id_poslite and idtrans_poslite.
		deviceuid=security.gentrans();
		encryptakey=security.encripta_dato_email(security.generateDeviceId());
		// Only the keyboard type is set here; the typed text is checked against pattern2 when
		// sending.
		editText4.setRawInputType(InputType.TYPE_CLASS_NUMBER);
	}
	public void OnClickBtnCancel(View v) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		finish();
	}
	public void OnClickBtnSend(View v) {
		// If either identifier is empty, the request is refused before any field is validated.
		if (deviceuid.equals("") || encryptakey.equals("")) {
			Toast.makeText(getApplicationContext(), R.string.notudidortid, Toast.LENGTH_LONG).show();
		} else {
			boolean gonogo=true;
			String fieldm="";
			pref = getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
			Pattern pattern1 = Pattern.compile("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+");
			Matcher matcher1 = pattern1.matcher(editText2.getText().toString());
			// PIN format: digits-6 digits-9 digits-digits
			Pattern pattern2 = Pattern.compile("^[0-9]*+[-]+[0-9]{6}+[-]+[0-9]{9}+[-]+[0-9]*$");
			// For example "12-123456-123456789-3" matches, and so does "-123456-123456789-",
			// because the first and last digit groups may be empty.
			Matcher matcher2 = pattern2.matcher(editText4.getText().toString());
			// The checks run in order (name, email present, email format, phone, PIN), so only the
			// first failing message is shown.
			if (this.editText1.getText().toString().trim().length()==0) {
				gonogo=false;
				fieldm=getResources().getText(R.string.missingname).toString();
			} else if (this.editText2.getText().toString().trim().length()==0)	{
				gonogo=false;
				fieldm=getResources().getText(R.string.missingmail).toString();
			} else if (!matcher1.matches()) {
				gonogo=false;
				fieldm=getResources().getText(R.string.wrongemail).toString();
			} else if (this.editText3.getText().toString().trim().length()==0) {
				gonogo=false;
				fieldm=getResources().getText(R.string.missingtel).toString();
			} else if (editText4.getText().toString().trim().length()!=0) {
				if  (!matcher2.matches()) {
					gonogo=false;
					fieldm=getResources().getText(R.string.wrongpin).toString();
				}
			}
			if (gonogo) {
				new AlertDialog.Builder(this)
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle(R.string.licrequestm)
		        .setMessage(R.string.reallysendreq)
		        .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
						boolean procres=true;
						String msubject;
						// With no PIN the subject carries the contact name; otherwise it carries
						// the PIN.
						if (editText4.getText().toString().equals("")) {
							msubject="SOLICITUD ACME LIC PROMOSAN: " + editText1.getText();
						} else {
							msubject="SOLICITUD ACME LIC PROMOSAN: PIN=" + editText4.getText();
						}
						// The body uses the same CRLF-separated key=value lines as the attachment,
						// but here the values are not trimmed.
						String emailbody= "SOLICITUD ACME LIC PARA APLICACION PROMOSAN\r\n";
						emailbody+="solicitud=LIC PROMOSAN\r\n";
						emailbody+="tipo_solicitud=8\r\n";
						emailbody+="version_datos=2\r\n";
						emailbody+="tipo_paquete=4\r\n";
						emailbody+="nombre_contacto=" + editText1 .getText() + "\r\n";
						emailbody+="email_contacto=" + editText2 .getText() + "\r\n";
						emailbody+="tel_contacto=" + editText3 .getText() + "\r\n";
						emailbody+="lic_poslite=Si\r\n";
						emailbody+="id_poslite=" + deviceuid + "\r\n";
						emailbody+="idtrans_poslite=" + encryptakey + "\r\n";
						emailbody+="pin_poslite=" + editText4 .getText() + "\r\n";
					    String sdpath = Environment.getExternalStorageDirectory().getPath()+"/";
					    // Createfile sets outFile as a side effect, and that field is the
					    // attachment handed to the mail task below.
					    procres=Createfile(sdpath + "Datos.txt");
					    if (procres) {
					   		Toast.makeText(getApplicationContext(), getResources().getText(R.string.sendingmail).toString(), Toast.LENGTH_SHORT).show();
							try {
								// get() waits for the background task's Boolean. An exception here
								// sets procres false and shows one failure toast, and the later
								// else branch shows the long failure toast as well.
								procres = new MysendMail().execute(msubject,emailbody,pref,outFile).get();
							} catch (Exception e) {
								e.printStackTrace();
								procres=false;
					       		Toast.makeText(getApplicationContext(), getResources().getText(R.string.notabletosendmail).toString(), Toast.LENGTH_SHORT).show();
							}
					    } else {
					   		// When the file could not be written, no mail is attempted and procres
					   		// stays false.
					   		Toast.makeText(getApplicationContext(), getResources().getText(R.string.attachmentnotcreated).toString(), Toast.LENGTH_SHORT).show();
					    }
					    // Only a successful send closes the screen; on failure the fields stay
					    // filled so the user can retry.
					    if (procres) {
							Toast.makeText(getApplicationContext(), R.string.mailsent, Toast.LENGTH_LONG).show();
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
							finish();
					    } else {
					   		Toast.makeText(getApplicationContext(), R.string.notabletosendmail, Toast.LENGTH_LONG).show();
					    }
		            }
		        })
		        .setNegativeButton(R.string.cancel, null)
		        .show();
			} else {
	       		Toast.makeText(getApplicationContext(), fieldm, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Writes the same key=value fields as the mail body, with values trimmed, overwriting any
	 * existing file at that path. It returns false on IOException and true once the writer is
	 * closed. outFile is assigned before the writer opens, so it is set even when writing fails.
	 */
	private Boolean Createfile(String outFileName) {
	    Log.d(TAG, "Creando Adjunto");
	    Boolean returnCode = false;
	    try {
	        outFile = new File(outFileName);
	        FileWriter fileWriter = new FileWriter(outFile);
	        BufferedWriter out = new BufferedWriter(fileWriter);
	        String textValues = "solicitud=LIC PROMOSAN";
	        textValues+="\r\ntipo_solicitud=8";
	        textValues+="\r\nversion_datos=2";
	        textValues+="\r\ntipo_paquete=4";
	        textValues+="\r\nnombre_contacto=" + this.editText1.getText().toString().trim();
	        textValues+="\r\nemail_contacto=" + this.editText2.getText().toString().trim();
	        textValues+="\r\ntel_contacto=" + this.editText3.getText().toString().trim();
	        textValues+="\r\nlic_poslite=Si";
	        textValues+="\r\nid_poslite=" + this.deviceuid.trim();
	        textValues+="\r\nidtrans_poslite=" + this.encryptakey.trim();
	        textValues+="\r\npin_poslite=" + this.editText4.getText().toString().trim();
	        out.write(textValues);
	        out.close();
	        returnCode = true;
	    } catch (IOException e) {
	        Log.d(TAG, "IOException: " + e.getMessage());
	    }
	    Log.d(TAG, "Saliendo de crear adjunto");
	    return returnCode;
	}
	/**
	 * Static, so the task holds no reference to the activity. Its arguments must arrive as
	 * subject, body, SharedPreferences, File, in that order, or the casts throw. Any exception
	 * while building or sending the message makes it return false. An exception before the try
	 * block escapes to get(), where the caller's catch handles it.
	 */
	private static class MysendMail extends AsyncTask<Object, Void, Boolean> {
		String TAG1 = "LICREQ";
		@Override 
		protected Boolean doInBackground(Object... pars) {
		    Log.d(TAG1, "Entrando a envio de correo");
			boolean result=true;
			String subject=(String)pars[0];
			String body=(String)pars[1];
			SharedPreferences pref=(SharedPreferences)pars[2];
			File attachment = (File)pars[3];

			// Each setting falls back to the default shown when its key is absent; the port is
			// kept as a string because Properties stores strings.
			String host = pref.getString("acthost", "smtp.gmail.com");
			String port = pref.getString("actport", "587");
			String authen;
			// The boolean preferences become "true" or "false" strings for the mail.smtp
			// properties.
			if (pref.getBoolean("actauthen", true)) {
				authen="true";
			} else {
				authen="false";
			}
			String tlsv;
			if (pref.getBoolean("acttls", true)) {
				tlsv="true";
			} else {
				tlsv="false";
			}
			String sender = pref.getString("actfrom", "sender@mail.example"); 
			String senderpaswd = pref.getString("actemailpsw", "YOUR_SMTP_PASSWORD"); 
			String recipients = pref.getString("actdestemail", "licenses@mail.example");
			// System.getProperties is the JVM-wide object, so these settings are written into
			// global properties and stay set after the task ends.
			Properties properties = System.getProperties();
			properties.setProperty("mail.transport.protocol", "smtp");
			properties.setProperty("mail.smtp.host", host);
			properties.setProperty("mail.smtp.user", sender);
			properties.setProperty("mail.smtp.password", senderpaswd);
			properties.setProperty("mail.smtp.port", port);
			properties.setProperty("mail.smtp.auth", authen);
			properties.setProperty("mail.smtp.starttls.enable", tlsv);
		    GMailAuthenticator gmauth = new GMailAuthenticator(sender,senderpaswd);
		    Log.d(TAG1, "Iniciando sesion de autenthicacion");
	        // The default Session is shared across the process: the first call creates it and
	        // later calls return that same session.
	        Session session = Session.getDefaultInstance(properties,gmauth);
		    Log.d(TAG1, "Sesion authenticada");
	        try {
	            MimeMessage message = new MimeMessage(session);
	            message.setSender(new InternetAddress(sender));
	            message.setSubject(subject);
	            MimeBodyPart mbp1 = new MimeBodyPart();
	            mbp1.setText(body);
	            MimeBodyPart mbp2 = new MimeBodyPart();
	            FileDataSource fds = new FileDataSource(attachment);
	            mbp2.setDataHandler(new DataHandler(fds));
	            // The attachment takes the file's own name, Datos.txt.
	            mbp2.setFileName(fds.getName());
	            Multipart mp = new MimeMultipart();
	            mp.addBodyPart(mbp1);
	            mp.addBodyPart(mbp2);
	            message.setContent(mp);
	            if (recipients.indexOf(',') > 0)
	                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
	            else
	            	message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipients));
			    Log.d(TAG1, "Enviando correo");
	            Transport.send(message);
	        } catch (Exception e) {
	    		result=false;
			    Log.d(TAG1, "Error enviando correo:" + e);
	        }
		    if (result) Log.d(TAG1, "Correo Enviado");
		    return result;
		}
		/**
		 * Holds the sender credentials and returns them when the session asks for authentication,
		 * which happens when mail.smtp.auth is "true".
		 */
		class GMailAuthenticator extends javax.mail.Authenticator {
			String user;
		    String pw;
		    public GMailAuthenticator (String username, String password) {
		       super();
		       this.user = username;
		       this.pw = password;
		    }
		    
		    public PasswordAuthentication getPasswordAuthentication() {
		        return new PasswordAuthentication(this.user,this.pw);
		    }
		}
	}
}
