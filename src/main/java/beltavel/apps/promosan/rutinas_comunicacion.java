/*
 * Sends form-encoded HTTP POST requests to a server and turns each XML reply into a set of static
 * result fields. Most requests carry an accion field and the shared id. Each post method either
 * calls the server on the caller's thread, or hands its fields to MyGenPost or MyPostEnvTextoBusq
 * and blocks on get() until that background task ends. Network and protocol failures become a
 * small XML record with resultado 4, or -1 for some empty replies, so callers follow one path.
 * regresa_valores or regresa_valores_xml parses the text, copies resultado, codigo, descripcion
 * and mensaje from the first Registro element, and returns true only when resultado is "0". These
 * results live in static fields, so a caller must read them before another request overwrites
 * them, and id must be set before any request that sends it.
 */
package beltavel.apps.promosan;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * All members are static and the class holds no instance state. It serves as a set of request
 * helpers that share one reply slot.
 */
public class rutinas_comunicacion {
	/**
	 * These fields are overwritten by regresa_valores and regresa_valores_xml after each request.
	 * resultado starts as "0", so it reads as success before any call. res_xml changes only
	 * through regresa_valores_xml, so after a plain regresa_valores call it still holds the
	 * earlier embedded markup. postEnvTextoBusq stores its whole reply text in resultado.
	 */
	static String resultado="0",codigo="",descripcion="",mensaje="",res_xml="";
	/**
	 * Holds the first Registro element of the last parsed reply. regresa_valor looks up extra
	 * fields in it, so it only has meaning after a regresa_valores or regresa_valores_xml call,
	 * and it is null before the first one.
	 */
	static Element elementoresultado;
	/**
	 * Milliseconds used for both the connect and the read timeout by most requests, so 15 seconds.
	 * MyPostEnvTextoBusq multiplies the read timeout by 7, giving 105000 ms. The document-sending,
	 * label and price methods use their own literal of 10000 instead.
	 */
	static private int TIME_OUT=15000;
	/**
	 * Sent as the version field only by the two background tasks. The direct posts do not send it.
	 */
	static private String VERSION="1";

	/**
	 * Client identifier sent in the id field of most requests. postInfoChec and the four-argument
	 * postRegistrar send their own value in that slot instead. Until something assigns it, the
	 * server receives an empty id.
	 */
	static String id="";
	/**
	 * Builds a one-record reply shaped like a server answer, with resultado 4, codigo 0 and the
	 * given text in mensaje. Local failures then go through the same parsing as real replies. The
	 * text is inserted as is: a null message appears as the word null, and any '&' in it later
	 * becomes a space in XMLfromString.
	 */
	private static String formatea_error(String error){
		return "<InvFis>"+
	 			     "<Registro>"+
			                "<resultado>4</resultado>"+
			                "<codigo>0</codigo>"+
			                "<descripcion></descripcion>"+
			                "<mensaje>"+error+"</mensaje>"+
			                "</Registro>"+
				    "</InvFis>";
	}
	/**
	 * Same shape as formatea_error, but with a localerror root and a resultado chosen by the
	 * caller; it is used with "-1" for empty replies. regresa_valores finds Registro by tag name,
	 * so the root name does not change how the record is read.
	 */
	private static String formatea_error2(String numerror,String mensaje){
		return "<localerror>"+
	 			     "<Registro>"+
			                "<resultado>"+numerror+"</resultado>"+
			                "<codigo>0</codigo>"+
			                "<descripcion></descripcion>"+
			                "<mensaje>"+mensaje+"</mensaje>"+
			                "</Registro>"+
				    "</localerror>";
	}
	
	/**
	 * Parses a reply string into a DOM Document. On any parse or configuration failure it prints
	 * the cause and returns null, so callers test for null instead of catching.
	 */
	public static final Document XMLfromString(String xml)
    {
		   // Every '&' becomes a space before parsing, so a bare '&' in server text no longer
		   // stops the parse. This also turns entity references into plain text, for example
		   // "&amp;" becomes " amp;".
		   String s = xml.replace("&", " ");
	     Document doc = null;
	     // A new factory is made on each call with default settings, which are not
	     // namespace-aware. getElementsByTagName therefore matches plain tag names such as
	     // Registro.
	     DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	     DocumentBuilder db;
	     try
	     {
	          db = factory.newDocumentBuilder();
	          // The string is wrapped in a character stream, so the parser reads ready-made
	          // characters and no byte encoding is detected.
	          InputSource is = new InputSource();
	          is.setCharacterStream(new StringReader(s));
	          // Ill-formed input, such as a '<' inside a message or a second root element, raises
	          // SAXException here and the method returns null.
	          doc = db.parse(is);
	          
	     } 
	     catch (ParserConfigurationException e)
	     {
	          System.out.println("XML parse error: " + e.getMessage());
	          return null;
	     } 
	     catch (SAXException e)
	     {
	          System.out.println("Wrong XML file structure: " + e.getMessage());
	          return null;
	     } 
	     catch (IOException e)
	     {
	          System.out.println("I/O exeption: " + e.getMessage());
	          return null;
	     }
	     catch(Exception e){
	    	 System.out.println("Memory error: " + e.getMessage());
	          return null;
	     }
     
     return doc;
    }

  /**
   * Returns the value of the first direct text child of elem. It returns "" when elem is null, has
   * no children, or has no text child. Only that first text node is read, so for <m>ab<b/>cd</m>
   * the result is "ab". CDATA sections are a different node type and are passed over.
   */
  public static final String getElementValue( Node elem )
  {
          Node kid;
          if( elem != null){
              if (elem.hasChildNodes()){
                  for( kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling() ){
                      if( kid.getNodeType() == Node.TEXT_NODE  ){
                          // The loop stops at the first TEXT_NODE and skips any element or comment
                          // children before it. For example, for <m><!--x-->5</m> the result is
                          // "5".
                          return kid.getNodeValue();
                      }
                  }
              }
          }
          return "";
   }
  /**
   * Finds the first element named str anywhere below item, at any depth, and returns its text. A
   * missing tag makes item(0) null, which getElementValue turns into "". For example, with
   * <Registro><resultado>0</resultado></Registro>, getValue(e, "resultado") returns "0".
   */
  public static String getValue(Element item, String str) {        
      NodeList n = item.getElementsByTagName(str);        
      return rutinas_comunicacion.getElementValue(n.item(0));
  }
  /**
   * Serializes node and everything under it back into markup text, with no XML declaration. A null
   * node gives "". Errors while creating or running the transformer are printed, and whatever has
   * been written to the buffer so far is returned.
   */
  public static String innerXml(Node node){
  	if(node!=null){
	  		ByteArrayOutputStream out = new ByteArrayOutputStream();
	  	    Transformer transformer = null;
			try {
				transformer = TransformerFactory.newInstance().newTransformer();
			} catch (TransformerConfigurationException e) {
				e.printStackTrace();
			} catch (TransformerFactoryConfigurationError e) {
				e.printStackTrace();
			}
	  	        // Drops the <?xml ...?> header, so the text holds only the node's own markup.
	  	        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	  	        Source source = new DOMSource(node);
	  	        StreamResult result = new StreamResult(out);
			try {
				transformer.transform(source, result);
			} catch (TransformerException e) {
				e.printStackTrace();
			}
	        // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
	        return out.toString();
  	}
  	else return "";
      
  }
  /**
   * Returns the markup of the first child of the first element named str, not of the element
   * itself. For example, <xml><lista><a/></lista></xml> gives "<lista><a/></lista>", and
   * <xml><a/><b/></xml> gives only "<a/>". A missing element gives "". An element with no children
   * passes null to innerXml, which also gives "".
   */
  public static String getValue_xml(Element item, String str) {        
      NodeList n = item.getElementsByTagName(str);
      if(n.getLength()>0){
    	 return rutinas_comunicacion.innerXml(n.item(0).getFirstChild());
      }
      else{
    	  return "";
      }
      
  }
  
  /**
   * Reads one more named field from the Registro saved by the last regresa_valores or
   * regresa_valores_xml call, for replies that carry more than the four fields copied out. It has
   * to be called after one of those, because elementoresultado starts out null.
   */
  public static String regresa_valor(String Campo){
    return rutinas_comunicacion.getValue(elementoresultado, Campo);
  }
  //0->Correcto
  public static boolean regresa_valores(String xml){
	  // Parses the reply. If it is not well-formed, a fixed error record is parsed in its place,
	  // so a garbled reply still gives resultado 4 and a readable mensaje.
	  Document doc = XMLfromString(xml);
	  if(doc==null){doc=XMLfromString(formatea_error("Respuesta no válida del servidor"));}
	  // Only the first Registro element in the document is read, wherever it sits in the tree.
	  Element e = (Element)doc.getElementsByTagName("Registro").item(0);
	  // The four values overwrite the shared statics left by the previous request. A tag missing
	  // from the reply sets its field to "".
	  rutinas_comunicacion.resultado = rutinas_comunicacion.getValue(e, "resultado");
	  rutinas_comunicacion.codigo = rutinas_comunicacion.getValue(e, "codigo");
	  rutinas_comunicacion.descripcion = rutinas_comunicacion.getValue(e, "descripcion");
	  rutinas_comunicacion.mensaje = rutinas_comunicacion.getValue(e, "mensaje");
	  rutinas_comunicacion.elementoresultado = e;
	  // Success means exactly the string "0". A value such as "00", " 0" or "-1" counts as
	  // failure.
	  return rutinas_comunicacion.resultado.equals("0");
  }
  /**
   * Follows the same steps as regresa_valores, and also stores in res_xml the markup inside the
   * reply's first xml element, for replies that carry an embedded document.
   */
  public static boolean regresa_valores_xml(String xml){
	  Document doc = XMLfromString(xml);
	  if(doc==null){doc=XMLfromString(formatea_error("Respuesta no válida del servidor"));}
	  Element e = (Element)doc.getElementsByTagName("Registro").item(0);
	  rutinas_comunicacion.resultado = rutinas_comunicacion.getValue(e, "resultado");
	  rutinas_comunicacion.codigo = rutinas_comunicacion.getValue(e, "codigo");
	  rutinas_comunicacion.descripcion = rutinas_comunicacion.getValue(e, "descripcion");
	  rutinas_comunicacion.mensaje = rutinas_comunicacion.getValue(e, "mensaje");
	  // getValue_xml keeps the child markup, whereas getValue would keep only the first text node.
	  rutinas_comunicacion.res_xml = rutinas_comunicacion.getValue_xml(e, "xml");
	  rutinas_comunicacion.elementoresultado = e;
	  return rutinas_comunicacion.resultado.equals("0");
  }
  /**
   * Sends accion Registrar with the shared id and nombre, directly on the calling thread, and
   * returns the parsed success flag. A transport failure becomes a resultado 4 record with the
   * exception message in mensaje.
   */
  public static Boolean postRegistrar(String url,String nombre){
	  String xmlresp="";
	  try{
		    // Both the wait to connect and the wait for data are capped at TIME_OUT. A timeout
		    // surfaces as an IOException and lands in the last catch.
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		    HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
		    // A new client is made for each call, so no connection or cookie carries over between
		    // requests.
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(url);
		    // The 2 is only a starting capacity; the list grows as fields are added.
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("accion","Registrar"));
		    nameValuePairs.add(new BasicNameValuePair("id", id));
		    nameValuePairs.add(new BasicNameValuePair("nombre",nombre));
		    // The pairs are sent in list order as an application/x-www-form-urlencoded body.
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
		    // The HTTP status is not checked: any body, including an error page, goes to
		    // regresa_valores. If that body is not well-formed XML, it falls back to its generic
		    // error record.
		    xmlresp = EntityUtils.toString(response.getEntity());
		  }
		  catch(IllegalArgumentException  e){
		       // Builds the same record that formatea_error produces, written out in full. If the
		       // message contains '<', the parse fails and regresa_valores falls back to its fixed
		       // error text.
		       xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
		  catch(ClientProtocolException  e){
			  xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
		  catch(IOException e){
			  xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
	  // The reply or the error record is parsed here, which updates the static fields for the
	  // caller before the flag is returned.
	  return rutinas_comunicacion.regresa_valores(xmlresp);
  }
  
  /**
   * Sends accion editEmbarcarA with id, numero, nombre, the address parts and via in one direct
   * request, then parses the reply the same way postRegistrar does.
   */
  public static Boolean postEditEmbarcarA(String url,String numero,String nombre,String direccion,String noext,String noint,String colonia,String ciudad,String estado,String codigop,String via){
	  String xmlresp="";
	  try{
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		    HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(url);
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("accion","editEmbarcarA"));
		    nameValuePairs.add(new BasicNameValuePair("id", id));
		    nameValuePairs.add(new BasicNameValuePair("numero",numero));
		    nameValuePairs.add(new BasicNameValuePair("nombre",nombre));
		    nameValuePairs.add(new BasicNameValuePair("direccion",direccion));
		    nameValuePairs.add(new BasicNameValuePair("noext",noext));
		    nameValuePairs.add(new BasicNameValuePair("noint",noint));
		    nameValuePairs.add(new BasicNameValuePair("ciudad",ciudad));
		    nameValuePairs.add(new BasicNameValuePair("colonia",colonia));
		    nameValuePairs.add(new BasicNameValuePair("codigop",codigop));
		    nameValuePairs.add(new BasicNameValuePair("estado",estado));
		    nameValuePairs.add(new BasicNameValuePair("via",via));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    // The calling thread blocks here until the reply arrives or a timeout ends the wait.
		    HttpResponse response = httpclient.execute(httppost);
		    xmlresp = EntityUtils.toString(response.getEntity());
		  }
		  catch(IllegalArgumentException  e){
		       xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
		  catch(ClientProtocolException  e){
			  xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
		  catch(IOException e){
			  xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
	  return rutinas_comunicacion.regresa_valores(xmlresp);
  }
  
  /**
   * Sends accion getInfoProv with id and numero. Besides the four common fields, any other
   * returned field can be read afterwards with regresa_valor.
   */
  public static Boolean postgetInfoProv(String url,String numero){
	  String xmlresp="";
	  try{
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		    HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(url);
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("accion","getInfoProv"));
		    nameValuePairs.add(new BasicNameValuePair("id", id));
		    nameValuePairs.add(new BasicNameValuePair("numero",numero));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
		    xmlresp = EntityUtils.toString(response.getEntity());
		  }
	  catch(IllegalArgumentException  e){
	       xmlresp="<InvFis>"+
		 			     "<Registro>"+
				                "<resultado>4</resultado>"+
				                "<codigo>0</codigo>"+
				                "<descripcion></descripcion>"+
				                "<mensaje>"+e.getMessage()+"</mensaje>"+
				                "</Registro>"+
					    "</InvFis>";
	   }
	  catch(ClientProtocolException  e){
		  xmlresp="<InvFis>"+
		 			     "<Registro>"+
				                "<resultado>4</resultado>"+
				                "<codigo>0</codigo>"+
				                "<descripcion></descripcion>"+
				                "<mensaje>"+e.getMessage()+"</mensaje>"+
				                "</Registro>"+
					    "</InvFis>";
	   }
	  catch(IOException e){
		  xmlresp="<InvFis>"+
		 			     "<Registro>"+
				                "<resultado>4</resultado>"+
				                "<codigo>0</codigo>"+
				                "<descripcion></descripcion>"+
				                "<mensaje>"+e.getMessage()+"</mensaje>"+
				                "</Registro>"+
					    "</InvFis>";
	   }
	  return rutinas_comunicacion.regresa_valores(xmlresp);
  }
  
  
  /**
   * Same request as postgetInfoProv, but with accion getInfoCte.
   */
  public static Boolean postgetInfoCte(String url,String numero){
	  String xmlresp="";
	  try{
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		    HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(url);
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("accion","getInfoCte"));
		    nameValuePairs.add(new BasicNameValuePair("id", id));
		    nameValuePairs.add(new BasicNameValuePair("numero",numero));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
		    xmlresp = EntityUtils.toString(response.getEntity());
		  }
	  catch(IllegalArgumentException  e){
	       xmlresp="<InvFis>"+
		 			     "<Registro>"+
				                "<resultado>4</resultado>"+
				                "<codigo>0</codigo>"+
				                "<descripcion></descripcion>"+
				                "<mensaje>"+e.getMessage()+"</mensaje>"+
				                "</Registro>"+
					    "</InvFis>";
	   }
	  catch(ClientProtocolException  e){
		  xmlresp="<InvFis>"+
		 			     "<Registro>"+
				                "<resultado>4</resultado>"+
				                "<codigo>0</codigo>"+
				                "<descripcion></descripcion>"+
				                "<mensaje>"+e.getMessage()+"</mensaje>"+
				                "</Registro>"+
					    "</InvFis>";
	   }
	  catch(IOException e){
		  xmlresp="<InvFis>"+
		 			     "<Registro>"+
				                "<resultado>4</resultado>"+
				                "<codigo>0</codigo>"+
				                "<descripcion></descripcion>"+
				                "<mensaje>"+e.getMessage()+"</mensaje>"+
				                "</Registro>"+
					    "</InvFis>";
	   }
	  return rutinas_comunicacion.regresa_valores(xmlresp);
  }
  /**
   * Sends accion getPermParam with only id in the form, then parses the reply.
   */
  public static Boolean postgetPermParam(String url,String numero){
	  String xmlresp="";
	  try{
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		    HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(url);
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("accion","getPermParam"));
		    nameValuePairs.add(new BasicNameValuePair("id", id));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
		    xmlresp = EntityUtils.toString(response.getEntity());
		  }
	  catch(IllegalArgumentException  e){
	       xmlresp="<InvFis>"+
		 			     "<Registro>"+
				                "<resultado>4</resultado>"+
				                "<codigo>0</codigo>"+
				                "<descripcion></descripcion>"+
				                "<mensaje>"+e.getMessage()+"</mensaje>"+
				                "</Registro>"+
					    "</InvFis>";
	   }
	  catch(ClientProtocolException  e){
		  xmlresp="<InvFis>"+
		 			     "<Registro>"+
				                "<resultado>4</resultado>"+
				                "<codigo>0</codigo>"+
				                "<descripcion></descripcion>"+
				                "<mensaje>"+e.getMessage()+"</mensaje>"+
				                "</Registro>"+
					    "</InvFis>";
	   }
	  catch(IOException e){
		  xmlresp="<InvFis>"+
		 			     "<Registro>"+
				                "<resultado>4</resultado>"+
				                "<codigo>0</codigo>"+
				                "<descripcion></descripcion>"+
				                "<mensaje>"+e.getMessage()+"</mensaje>"+
				                "</Registro>"+
					    "</InvFis>";
	   }
	  return rutinas_comunicacion.regresa_valores(xmlresp);
  }
  
  /**
   * Sends accion editCliente with id, numero and the customer fields (nombre, address parts,
   * telefono, rfc, curp, email) in one direct request. An empty string is still sent, as a field
   * with an empty value.
   */
  public static Boolean postEditCliente(String url,String numero,String nombre,String direccion,String noext,String noint,String colonia,String ciudad,String estado,String codigop,String telefono,String rfc,String curp,String email){
	  String xmlresp="";
	  try{
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		    HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(url);
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("accion","editCliente"));
		    nameValuePairs.add(new BasicNameValuePair("id", id));
		    nameValuePairs.add(new BasicNameValuePair("numero",numero));
		    nameValuePairs.add(new BasicNameValuePair("nombre",nombre));
		    nameValuePairs.add(new BasicNameValuePair("direccion",direccion));
		    nameValuePairs.add(new BasicNameValuePair("noext",noext));
		    nameValuePairs.add(new BasicNameValuePair("noint",noint));
		    nameValuePairs.add(new BasicNameValuePair("colonia",colonia));
		    nameValuePairs.add(new BasicNameValuePair("ciudad",ciudad));
		    nameValuePairs.add(new BasicNameValuePair("estado",estado));
		    nameValuePairs.add(new BasicNameValuePair("codigop",codigop));
		    nameValuePairs.add(new BasicNameValuePair("telefono",telefono));
		    nameValuePairs.add(new BasicNameValuePair("rfc",rfc));
		    nameValuePairs.add(new BasicNameValuePair("curp",curp));
		    nameValuePairs.add(new BasicNameValuePair("email",email));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
		    xmlresp = EntityUtils.toString(response.getEntity());
		  }
		  catch(IllegalArgumentException  e){
		       xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
		  catch(ClientProtocolException  e){
			  xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
		  catch(IOException e){
			  xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
	  return rutinas_comunicacion.regresa_valores(xmlresp);
	  }
  /**
   * Sends accion getInfoArt with codigo and tienda directly, then parses the reply. The arguments
   * arrive as Tienda then Codigo, but codigo is added to the form first.
   */
  public static Boolean postInfoArt(String url,String Tienda,String Codigo){
	  String xmlresp="";
	  try{
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		    HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(url);
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("accion","getInfoArt"));
		    nameValuePairs.add(new BasicNameValuePair("id", id));
		    nameValuePairs.add(new BasicNameValuePair("codigo",Codigo));
		    nameValuePairs.add(new BasicNameValuePair("tienda",Tienda));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
		    xmlresp = EntityUtils.toString(response.getEntity());
		  }
		  catch(IllegalArgumentException  e){
		       xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
		  catch(ClientProtocolException  e){
			  xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
		  catch(IOException e){
			  xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
	  return rutinas_comunicacion.regresa_valores(xmlresp);
	  }
  /**
   * This runs through MyGenPost and blocks on get() until the background request ends. reqtype is
   * passed in the id slot. cod, imagen, gpo and tienda are sent.
   */
  public static Boolean postInfoChec(String url,String img,String Codigo,String grupo,boolean xml,String Tienda,String reqtype){
	  String xmlresp="";
	  try {
		  // These 11 entries fill MyGenPost's three fixed pairs (cod, imagen, gpo), and its loop
		  // starting at index 9 adds tienda, so all four named fields reach the server.
		  xmlresp=new MyGenPost().execute(new String[] {url,"getInfoChec",reqtype,"cod",Codigo,"imagen",img,"gpo",grupo,"tienda",Tienda}).get();
	  } catch (InterruptedException e) {
		  xmlresp=formatea_error(e.getMessage());
	  } catch (ExecutionException e) {
		  xmlresp=formatea_error(e.getMessage());
	  }
	  // MyGenPost returns an empty reply after any failure it caught, so the reply is replaced
	  // with a record here. With xml true it becomes a localerror record with resultado -1;
	  // otherwise it becomes a resultado 4 record. Either way resultado is not "0", so the call
	  // returns false. A non-empty reply is passed on unchanged.
	  if(xml){
		  if(xmlresp.equals("")){xmlresp=formatea_error2("-1","No hay comunicación con el servidor");}
	  }
	  else{
		  if(xmlresp.equals("")){xmlresp=formatea_error("No se encontro ningún registro");}
	  }
	  // Parsing with regresa_valores_xml also fills res_xml from the reply's xml element, if there
	  // is one.
	  return rutinas_comunicacion.regresa_valores_xml(xmlresp);
  }
  /**
   * Like postInfoChec, but sends the shared id, uses the field name codigo instead of cod, and
   * sends no image.
   */
  public static Boolean postInfoChecVerif(String url,String Tienda,String Codigo,String grupo,boolean xml){
	  String xmlresp="";
	  try {

		  // These 9 entries fill exactly MyGenPost's three fixed pairs; its loop starts at index 9
		  // and adds nothing.
		  xmlresp=new MyGenPost().execute(new String[] {url,"getInfoChec",id,"codigo",Codigo,"tienda",Tienda,"gpo",grupo}).get();
	  } catch (InterruptedException e) {
		  xmlresp=formatea_error(e.getMessage());
	  } catch (ExecutionException e) {
		  xmlresp=formatea_error(e.getMessage());
	  }
	  // Empty replies get different message texts from those in postInfoChec, but the same codes:
	  // -1 when xml is true and 4 otherwise.
	  if(xml){
		  if(xmlresp.equals("")){xmlresp=formatea_error2("-1","Error desconocido");}
	  }
	  else{
		  if(xmlresp.equals("")){xmlresp=formatea_error("No Records Available");}
	  }
	  return rutinas_comunicacion.regresa_valores_xml(xmlresp);
  }

  /**
   * Posts accion sendDocVtaRuta with tienda and a whole XML document in the xml field, on the
   * calling thread. It uses fixed 10-second timeouts instead of TIME_OUT.
   */
  public static Boolean postEnvioDocVtaRuta(String url,String tienda,String xml){
	  HttpParams httpParameters = new BasicHttpParams();
	  int timeoutConnection = 10000;
	  HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	  int timeoutSocket = 10000;
	  HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	  HttpClient httpclient = new DefaultHttpClient(httpParameters);
	  HttpPost httppost = new HttpPost(url);
	  String xmlresp="";
	  try{
		  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		  nameValuePairs.add(new BasicNameValuePair("accion","sendDocVtaRuta"));
		  nameValuePairs.add(new BasicNameValuePair("id", id));
		  nameValuePairs.add(new BasicNameValuePair("tienda",tienda));
		  // The document travels as one URL-encoded form value, so its markup is escaped by the
		  // entity and is not read as form structure.
		  nameValuePairs.add(new BasicNameValuePair("xml",xml));
		  httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		  HttpResponse response = httpclient.execute(httppost);
		  xmlresp = EntityUtils.toString(response.getEntity());
	  }
	  catch(IllegalArgumentException  e){
		  // Failures go through formatea_error, which gives the same resultado 4 record that the
		  // other methods write out in full.
		  xmlresp=formatea_error(e.getMessage());
		    }
		  catch(ClientProtocolException  e){
			  xmlresp=formatea_error(e.getMessage());
		    }
		  catch(IOException e){
			  xmlresp=formatea_error(e.getMessage());
		    } 
	  return rutinas_comunicacion.regresa_valores(xmlresp);
  }

  /**
   * Same as postEnvioDocVtaRuta, but with accion sendDocRecMcia.
   */
  public static Boolean postEnvioDocRecMcia(String url,String tienda,String xml){
	  HttpParams httpParameters = new BasicHttpParams();
	  int timeoutConnection = 10000;
	  HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	  int timeoutSocket = 10000;
	  HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	  HttpClient httpclient = new DefaultHttpClient(httpParameters);
	  HttpPost httppost = new HttpPost(url);
	  String xmlresp="";
	  try{
		  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		  nameValuePairs.add(new BasicNameValuePair("accion","sendDocRecMcia"));
		  nameValuePairs.add(new BasicNameValuePair("id", id));
		  nameValuePairs.add(new BasicNameValuePair("tienda",tienda));
		  nameValuePairs.add(new BasicNameValuePair("xml",xml));
		  httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		  HttpResponse response = httpclient.execute(httppost);
		  xmlresp = EntityUtils.toString(response.getEntity());
	  }
	  catch(IllegalArgumentException  e){
		  xmlresp=formatea_error(e.getMessage());
	  }
	  catch(ClientProtocolException  e){
		  xmlresp=formatea_error(e.getMessage());
	  }
	  catch(IOException e){
		  xmlresp=formatea_error(e.getMessage());
	  }
	  return rutinas_comunicacion.regresa_valores(xmlresp);
  }
  
  /**
   * Sends accion setLabel with id, codigo and cantidad, using 10-second timeouts. Cantidad is sent
   * as the text it was given.
   */
  public static Boolean postRegistroEtiqueta(String url,String Codigo,String Cantidad){
	  HttpParams httpParameters = new BasicHttpParams();
	  int timeoutConnection = 10000;
	  HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	  int timeoutSocket = 10000;
	  HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	  HttpClient httpclient = new DefaultHttpClient(httpParameters);
	  HttpPost httppost = new HttpPost(url);
	  String xmlresp="";
	  try{
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("accion","setLabel"));
		    nameValuePairs.add(new BasicNameValuePair("id", id));
		    nameValuePairs.add(new BasicNameValuePair("codigo",Codigo));
		    nameValuePairs.add(new BasicNameValuePair("cantidad",Cantidad));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
		    xmlresp = EntityUtils.toString(response.getEntity());
		  }
		  catch(IllegalArgumentException  e){
			  xmlresp=formatea_error(e.getMessage());
		    } 
		  catch(ClientProtocolException  e){
			  xmlresp=formatea_error(e.getMessage());
		    }
		  catch(IOException e){
			  xmlresp=formatea_error(e.getMessage());
		    }
	  return rutinas_comunicacion.regresa_valores(xmlresp);
  }
  
/**
 * Sends the same accion getPrices as postConsultaPrecios, adding newPrice and number. Those two
 * extra fields are what set this request apart from the plain price lookup.
 */
public static Boolean postAplicaCambioPrecio(String url,String Codigo,String Precio,String numPrecio){
	 
	  HttpParams httpParameters = new BasicHttpParams();
	  int timeoutConnection = 10000;
	  HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	  int timeoutSocket = 10000;
	  HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	  HttpClient httpclient = new DefaultHttpClient(httpParameters);
	  HttpPost httppost = new HttpPost(url);
	  String xmlresp="";
	  try{
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("accion","getPrices"));
		    nameValuePairs.add(new BasicNameValuePair("id", id));
		    nameValuePairs.add(new BasicNameValuePair("codigo",Codigo));
		    nameValuePairs.add(new BasicNameValuePair("newPrice",Precio));
		    nameValuePairs.add(new BasicNameValuePair("number",numPrecio));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
		    xmlresp = EntityUtils.toString(response.getEntity());
		  }
		  catch(IllegalArgumentException  e){
			  xmlresp=formatea_error(e.getMessage());
		    } 
		  catch(ClientProtocolException  e){
			  xmlresp=formatea_error(e.getMessage());
		    }
		  catch(IOException e){
			  xmlresp=formatea_error(e.getMessage());
		    }
	  return rutinas_comunicacion.regresa_valores(xmlresp);
  }
/**
 * Sends accion getPrices with only id and codigo, using 10-second timeouts, then parses the reply.
 * Any price fields can be read afterwards with regresa_valor.
 */
public static Boolean postConsultaPrecios(String url,String Codigo){
	 
	  HttpParams httpParameters = new BasicHttpParams();
	  int timeoutConnection = 10000;
	  HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	  int timeoutSocket = 10000;
	  HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	  HttpClient httpclient = new DefaultHttpClient(httpParameters);
	  HttpPost httppost = new HttpPost(url);
	  String xmlresp="";
	  try{
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("accion","getPrices"));
		    nameValuePairs.add(new BasicNameValuePair("id", id));
		    nameValuePairs.add(new BasicNameValuePair("codigo",Codigo));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
		    xmlresp = EntityUtils.toString(response.getEntity());
		  }
		  catch(IllegalArgumentException  e){
			  xmlresp=formatea_error(e.getMessage());
		    } 
		  catch(ClientProtocolException  e){
			  xmlresp=formatea_error(e.getMessage());
		    }
		  catch(IOException e){
			  xmlresp=formatea_error(e.getMessage());
		    }
	  return rutinas_comunicacion.regresa_valores(xmlresp);
  }

  /**
   * Sends accion getInvFis for one codigo in one tienda, with TIME_OUT for both timeouts, then
   * parses the reply.
   */
  public static Boolean postConsultaInvFis(String url,String Tienda,String Codigo){
	  String xmlresp="";
	  try{
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		    HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(url);
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("accion","getInvFis"));
		    nameValuePairs.add(new BasicNameValuePair("id", id));
		    nameValuePairs.add(new BasicNameValuePair("codigo",Codigo));
		    nameValuePairs.add(new BasicNameValuePair("tienda",Tienda));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
		    xmlresp = EntityUtils.toString(response.getEntity());
		  }
		  catch(IllegalArgumentException  e){
		       xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
		  catch(ClientProtocolException  e){
			  xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
		  catch(IOException e){
			  xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
	  return rutinas_comunicacion.regresa_valores(xmlresp);
  }
  
  /**
   * Sends accion setInvFis with codigo, tienda and existenciaf as text, then parses the reply. The
   * result is true only when the server answered resultado 0.
   */
  public static Boolean postAplicaInvFis(String url,String Tienda,String Codigo,String Existenciaf){
	  String xmlresp="";
	  try{
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		    HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpPost httppost = new HttpPost(url);
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("accion","setInvFis"));
		    nameValuePairs.add(new BasicNameValuePair("id", id));
		    nameValuePairs.add(new BasicNameValuePair("codigo",Codigo));
		    nameValuePairs.add(new BasicNameValuePair("tienda",Tienda));
		    nameValuePairs.add(new BasicNameValuePair("existenciaf",Existenciaf));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
		    xmlresp = EntityUtils.toString(response.getEntity());
		  }
		  catch(IllegalArgumentException  e){
		       xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
		  catch(ClientProtocolException  e){
			  xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
		  catch(IOException e){
			  xmlresp="<InvFis>"+
			 			     "<Registro>"+
					                "<resultado>4</resultado>"+
					                "<codigo>0</codigo>"+
					                "<descripcion></descripcion>"+
					                "<mensaje>"+e.getMessage()+"</mensaje>"+
					                "</Registro>"+
						    "</InvFis>";
		   }
	  return rutinas_comunicacion.regresa_valores(xmlresp);
  }
  
  
  /**
   * Unlike the Boolean methods, this one returns the raw reply text and does not parse it. codigo,
   * descripcion, mensaje and elementoresultado are left as they were. It runs MyPostEnvTextoBusq
   * and blocks on get() until the task ends.
   */
  public static String postEnvTextoBusq(String url,String Param) {
	  String localresultado;
	  try{
		  // The static id is read here on the calling thread and handed to the task as pars[2].
		  localresultado=new MyPostEnvTextoBusq().execute(new String[] {url,Param,rutinas_comunicacion.id}).get();
	  }
	  catch(InterruptedException e){
		  return formatea_error(e.getMessage());
	  } catch (ExecutionException e) {
		  return formatea_error(e.getMessage());
	  }
	  catch(Exception e){
		  return formatea_error(e.getMessage());
	  }
	  // Here resultado receives the whole reply text rather than a result code.
	  rutinas_comunicacion.resultado=localresultado;
	  // The task returns an empty reply after a caught network error. That reply is replaced with
	  // a resultado 4 record whose message comes from the app's notresponsefserver string
	  // resource.
	  if(localresultado.equals("")){rutinas_comunicacion.resultado=formatea_error(App.context.getResources().getText(R.string.notresponsefserver).toString());}
	  return rutinas_comunicacion.resultado;
	  
  }
  
  /**
   * Overload that registers through MyGenPost, with the accion and id chosen by the caller; the id
   * parameter hides the static field. It sends one nombre field, so with five entries MyGenPost
   * adds only its first pair.
   */
  public static Boolean postRegistrar(String url,String action,String id,String auxpar){
	  String xmlresp="";
	  try{
		    xmlresp=new MyGenPost().execute(new String[] {url,action,id,"nombre",auxpar}).get();
		  }
		  catch(InterruptedException e){
			  xmlresp=formatea_error(e.getMessage());
		  } catch (ExecutionException e) {
			  xmlresp=formatea_error(e.getMessage());
		  }
		  catch(Throwable e){
			  xmlresp=formatea_error("ERROR DESCONOCIDO");
		  }
	  // An empty reply returns false without parsing, so resultado, codigo, descripcion and
	  // mensaje keep the values from the previous request.
	  if(!xmlresp.equals("")){
	    return rutinas_comunicacion.regresa_valores(xmlresp);
	  }
	  else{
		  return false;
	  }
  }
  /**
   * Background task for the text search. pars holds url, texto and id in that order. The result is
   * the reply body, or "" after a caught network error; postEnvTextoBusq turns "" into an error
   * record.
   */
  private static class MyPostEnvTextoBusq extends AsyncTask<String, Void, String> {
		/**
		 * Kept as fields of the task. An AsyncTask runs only once, so each call creates a new
		 * instance and these start fresh.
		 */
		HttpResponse response;
		String lresp="";
		
		@Override
	    protected String doInBackground(String... pars) {
			String url=pars[0];
			String stexto=pars[1];
			String id=pars[2];
			 
	         try{
				    HttpParams httpParameters = new BasicHttpParams();
				    HttpConnectionParams.setConnectionTimeout(httpParameters, rutinas_comunicacion.TIME_OUT);
				    // The read timeout is seven times TIME_OUT, 105000 ms, while connecting still
				    // gets 15000 ms.
				    HttpConnectionParams.setSoTimeout(httpParameters, rutinas_comunicacion.TIME_OUT*7);
				    HttpClient httpclient = new DefaultHttpClient(httpParameters);
				    HttpPost httppost = new HttpPost(url);
				    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				    nameValuePairs.add(new BasicNameValuePair("accion","envTextoBusq"));
				    // Unlike the direct posts, the background tasks add a version field after
				    // accion.
				    nameValuePairs.add(new BasicNameValuePair("version", rutinas_comunicacion.VERSION));
				    nameValuePairs.add(new BasicNameValuePair("id", id));
				    nameValuePairs.add(new BasicNameValuePair("texto",stexto));
				    // Sets a fixed User-Agent header in place of the library's default one.
				    httppost.setHeader("User-Agent","Mozilla");
				    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				    response = httpclient.execute(httppost);
				    lresp = EntityUtils.toString(response.getEntity());
				    
				}
				catch(IllegalArgumentException  e){
					System.out.println("Error: "+e.getMessage());
				    }
				  catch(ClientProtocolException  e){
					  System.out.println("Error: "+e.getMessage());
				    }
				  catch(IOException  e){
					  System.out.println("Error: "+e.getMessage());
				    }
				  catch(Exception  e){
					  return formatea_error(e.getMessage());
				    }
	       return lresp;
	    }
	}
  /**
   * This is a generic background post. pars holds url, accion, id, then name/value pairs, so its
   * length should be odd.
   */
  private static class MyGenPost extends AsyncTask<String, Void, String> {
		/**
		 * Holds the response of this task's single run.
		 */
		HttpResponse response;
		String lresp="";
		
		@Override
	    protected String doInBackground(String... pars) {
			// pars[0] to pars[4] are read before the try, so at least five entries are required.
			// With fewer, the index error escapes doInBackground and get() reports it as an
			// ExecutionException.
			String url=pars[0];
			String accion=pars[1];
			String id=pars[2];
			String auxpair1a=pars[3];//primer parametro que puede enviarse
			String auxpair1b=pars[4];//valor del primer parametro
			String auxpair2a="";
			String auxpair2b="";
			String auxpair3a="";
			String auxpair3b="";
			
			// A length above 5 needs at least 7 entries, because pars[6] is read as the value of
			// the second pair. The same holds for a length above 7, which reads pars[8].
			if(pars.length>5){
				auxpair2a=pars[5];//segundo parametro que puede enviarse
				auxpair2b=pars[6];
			}
			if(pars.length>7){
				auxpair3a=pars[7];//tercer parametro que puede enviarse
				auxpair3b=pars[8];
			}
	         try{
				    HttpParams httpParameters = new BasicHttpParams();
				    HttpConnectionParams.setConnectionTimeout(httpParameters, rutinas_comunicacion.TIME_OUT);
				    HttpConnectionParams.setSoTimeout(httpParameters, rutinas_comunicacion.TIME_OUT);
				    HttpClient httpclient = new DefaultHttpClient(httpParameters);
				    HttpPost httppost = new HttpPost(url);
				    // The fixed fields go first: accion, version, id, then the caller's pairs in
				    // the order given.
				    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				    nameValuePairs.add(new BasicNameValuePair("accion",accion));
				    nameValuePairs.add(new BasicNameValuePair("version", rutinas_comunicacion.VERSION));
				    nameValuePairs.add(new BasicNameValuePair("id", id));
				    nameValuePairs.add(new BasicNameValuePair(auxpair1a,auxpair1b));
				    if(pars.length>5){nameValuePairs.add(new BasicNameValuePair(auxpair2a,auxpair2b));}
				    if(pars.length>7){nameValuePairs.add(new BasicNameValuePair(auxpair3a,auxpair3b));}
				    // Pairs beyond the third start at index 9, and the i+1 test drops a trailing
				    // name that has no value. For example, with 11 entries the loop runs once and
				    // adds pars[9] and pars[10]; with 9 it does not run.
				    for(int i=9;i+1<pars.length;i+=2){nameValuePairs.add(new BasicNameValuePair(pars[i],pars[i+1]));}
				    // The same fixed User-Agent header as in MyPostEnvTextoBusq.
				    httppost.setHeader("User-Agent","Mozilla");
				    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				    response = httpclient.execute(httppost);
				    lresp = EntityUtils.toString(response.getEntity());
			      	  	    
				}
				catch(IllegalArgumentException  e){
					System.out.println("Error: "+e.getMessage());
				    }
				  catch(ClientProtocolException  e){
					  System.out.println("Error: "+e.getMessage());
				    }
				  catch(IOException  e){
					  System.out.println("Error: "+e.getMessage());
				    }
				  catch(Throwable  e){
					  System.out.println("ERROR DESCONOCIDO:"+e.getMessage());
				    }
	       return lresp;
	    }
	}
}
