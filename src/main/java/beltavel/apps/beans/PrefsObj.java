/*
 * Holds one set of preferences as a mutable value object: a large block of String settings and a
 * smaller block of boolean flags. All of them are supplied at once through a single constructor,
 * then read or replaced one at a time through paired accessors. No method parses, validates,
 * defaults or derives anything, so each getter returns exactly what the constructor or the latest
 * matching setter stored, null included. The fields are independent of one another: no setter call
 * order is required, and changing one value never touches another.
 */
package beltavel.apps.beans;

/**
 * The class declares no no-argument constructor, so code that builds an instance must supply every
 * value up front. After that the object stays fully mutable, and any holder of the reference can
 * change a setting that other holders will then read.
 */
public class PrefsObj {
	
	/**
	 * Every text setting is kept as a String exactly as given. Nothing here converts or checks the
	 * text, so an empty or malformed value, or null, is stored and later returned unchanged, and
	 * any conversion happens in whatever code reads it.
	 */
	private String prodmsize;
	private String retailmess;
	private String promocolumns;
	private String prodmess;
	private String wholesalem;
	private String serversocketport;
	private String actport;
	private String timesp;
	private String server;
	
	/**
	 * The order of field declarations here does not match the constructor's parameter list. Adding
	 * a setting therefore means adding the field, the constructor parameter, its assignment and
	 * the accessor pair separately, and the grouping of fields in this list carries no meaning for
	 * how they are used.
	 */
	private String promopriceb;
	private String promorows;
	
	
	private String promopricesize;
	private String prodcol;
	
	private String descmsiz;
	private String maintcol;
	private String promopricebsize;
	private String appcommand;
	private String promotime;
	private String formatlist;
	private String appid;
	private String promopricecolor;
	private String datamsize;
	private String acthost;
	private String actfrom;
	private String actdestemail;
	
	private String actemailpsw;
	
	/**
	 * The boolean flags are primitives, so unlike the String settings they can never be null. The
	 * constructor requires a value for each one, so none of them relies on the Java default of
	 * false.
	 */
	private boolean voice;
	private boolean autoexec;
	
	
	private boolean imgfadeineffect;
	private boolean promodividers;
	
	private boolean acttls;
	private String promodividerscolor;
	private String promopricebackcolor;
	private String promodescsize;
	private String promoprefixsize;
	private String promosufixsize;
	private String promoprice;
	private String backcol;
	
	private String datacol;
	private String imgeffect;
	
	private String promosufixdesc;
	
	private String promodescbackcolor;
	private String promoprefixbackcolor;
	private String promosufixbackcolor;
	
	private String promodesccolor;
	private String promoprefixcolor;
	private String promosufixcolor;
	
	private String preciovf1;
	private String preciobf23;
	private String precioaf23;
	
	private String promosangroup;
	private String promoprefixdesc;
	
	private String promopricebbackcolor;
	private String promopricebcolor;
	
	private String unitpricev;
	private String piecesv;
	private String extpricev;
	
	private boolean textsizedef;
	private boolean show2prices;
	
	private boolean invertscreen;
	
	private boolean pvshowpic;
	private boolean actauthen;
	
	private boolean pvshowcode;
	private boolean autoinit;
	
		
	/**
	 * Like every String field, these four are assigned by the constructor. idjson and
	 * specialprefix are its first two parameters, even though they are declared last here.
	 */
	private String specialprefix;
	private String frommes;
	private String orientation;
	private String idjson;
	
	/**
	 * showcode is declared after the other flags but is the ninth boolean parameter of the
	 * constructor, passed between invertscreen and pvshowpic.
	 */
	private boolean showcode;
	
	
	
	
	/**
	 * Parameters are positional, and almost all share the type String and then boolean, so the
	 * compiler cannot catch two values passed in swapped order. For example, swapping the
	 * arguments for promopricebbackcolor and timesp (the sixth and seventh parameters) still
	 * compiles and silently stores each in the other's field. Every String parameter comes before
	 * every boolean one, and callers must follow this exact order rather than the field
	 * declaration order.
	 */
	public PrefsObj(String idjson,String specialprefix,String appid,String appcommand,String promotime,String promopricebbackcolor,String timesp,String preciovf1,String datacol
			,String prodmsize,String promoprice,String datamsize,String promodescsize,String precioaf23,String promosufixbackcolor,String wholesalem
			,String promodividerscolor,String promocolumns,String promosufixcolor,String promosangroup,String promosufixdesc,String imgeffect
			,String promopriceb,String retailmess,String promorows,String preciobf23,String promodescbackcolor,String server,String serversocketport
			,String formatlist,String prodcol,String promosufixsize,String descmsiz,String maintcol,String actport,String promopricecolor,String extpricev
			,String promoprefixbackcolor,String promopricebackcolor,String promopricebsize,String orientation,String promopricesize,String frommes
			,String prodmess,String promoprefixdesc,String promoprefixsize,String unitpricev,String promoprefixcolor,String backcol,String piecesv
			,String promodesccolor,String promopricebcolor,String acthost,String actfrom,String actemailpsw,String actdestemail
			,boolean voice,boolean imgfadeineffect,boolean acttls,boolean autoexec,boolean textsizedef,boolean show2prices
			,boolean promodividers,boolean invertscreen,boolean showcode,boolean pvshowpic,boolean actauthen,boolean pvshowcode,boolean autoinit
			) {
		// Calls Object's constructor explicitly. The class extends nothing else, so this has the
		// same effect as leaving it out, and there is no inherited state to set up.
		super();
		
		// Each parameter is copied into the field of the same name, with this. needed because the
		// parameter names shadow the fields; without it the parameter would be assigned to itself
		// and the field left null or false. Every field declared above receives a value somewhere
		// in this block, so none is left at its default.
		this.idjson=idjson;
		this.specialprefix=specialprefix;
		this.appid=appid;
		this.appcommand=appcommand;
		this.promotime=promotime;
		this.promopricebbackcolor=promopricebbackcolor;
		this.timesp=timesp;
		this.preciovf1=preciovf1;
		this.datacol=datacol;
		
		this.prodmsize=prodmsize;
		this.promoprice=promoprice;
		this.datamsize=datamsize;
		this.promodescsize=promodescsize;
		this.precioaf23=precioaf23;
		this.promosufixbackcolor=promosufixbackcolor;
		this.wholesalem=wholesalem;
		
		this.promodividerscolor=promodividerscolor;
		this.promocolumns=promocolumns;
		this.promosufixcolor=promosufixcolor;
		this.promosangroup=promosangroup;
		this.promosufixdesc=promosufixdesc;
		this.imgeffect=imgeffect;
		
		this.promopriceb=promopriceb;
		this.retailmess=retailmess;
		this.promorows=promorows;
		
		
		this.preciobf23=preciobf23;
		this.promodescbackcolor=promodescbackcolor;
		
		this.server=server;
		this.serversocketport=serversocketport;
		this.formatlist=formatlist;
		this.prodcol=prodcol;
		this.promosufixsize=promosufixsize;
		this.descmsiz=descmsiz;
		this.maintcol=maintcol;
		this.actport=actport;
		this.promopricecolor=promopricecolor;
		this.extpricev=extpricev;
		this.promoprefixbackcolor=promoprefixbackcolor;
		this.promopricebackcolor=promopricebackcolor;
		this.promopricebsize=promopricebsize;
		this.orientation=orientation;
		this.promopricesize=promopricesize;
		
		
		this.frommes=frommes;
		this.prodmess=prodmess;
		
		this.promoprefixdesc=promoprefixdesc;
		this.promoprefixsize=promoprefixsize;
		this.unitpricev=unitpricev;
		this.promoprefixcolor=promoprefixcolor;
		this.backcol=backcol;
		this.piecesv=piecesv;
		this.promodesccolor=promodesccolor;
		this.promopricebcolor=promopricebcolor;
		this.acthost=acthost;
		this.actfrom=actfrom;
		this.actemailpsw=actemailpsw;
		this.actdestemail=actdestemail;
		
		// The boolean flags are assigned last, matching their place at the end of the parameter
		// list. Primitive values are copied, so later changes to the caller's variables do not
		// reach this object.
		this.voice=voice;
		this.imgfadeineffect=imgfadeineffect;
		this.acttls=acttls;
		
		this.autoexec=autoexec;
		this.textsizedef=textsizedef;
		this.show2prices=show2prices;
		
		this.promodividers=promodividers;
		this.invertscreen=invertscreen;
		this.showcode=showcode;
		
		this.pvshowpic=pvshowpic;
		this.actauthen=actauthen;
		this.pvshowcode=pvshowcode;
		this.autoinit=autoinit;
		
	}




	/**
	 * Returns the stored reference itself. Because String is immutable, a caller cannot alter the
	 * text held here through it, only replace it by calling setIdjson.
	 */
	public String getIdjson() {
		return idjson;
	}




	/**
	 * Replaces the value outright with no check, so passing null clears it and the next getIdjson
	 * call returns null. The same holds for every String setter in this class.
	 */
	public void setIdjson(String idjson) {
		this.idjson = idjson;
	}




	public String getSpecialprefix() {
		return specialprefix;
	}




	public void setSpecialprefix(String specialprefix) {
		this.specialprefix = specialprefix;
	}




	public String getAppid() {
		return appid;
	}




	public void setAppid(String appid) {
		this.appid = appid;
	}




	public String getAppcommand() {
		return appcommand;
	}




	public void setAppcommand(String appcommand) {
		this.appcommand = appcommand;
	}




	public String getPromotime() {
		return promotime;
	}




	public void setPromotime(String promotime) {
		this.promotime = promotime;
	}




	/**
	 * The JavaBeans naming rule maps getPromopricebbackcolor and setPromopricebbackcolor to one
	 * property, promopricebbackcolor, by dropping the get or set prefix and lowercasing the next
	 * letter. Each accessor pair here matches its field name in that way.
	 */
	public String getPromopricebbackcolor() {
		return promopricebbackcolor;
	}




	public void setPromopricebbackcolor(String promopricebbackcolor) {
		this.promopricebbackcolor = promopricebbackcolor;
	}




	public String getTimesp() {
		return timesp;
	}




	public void setTimesp(String timesp) {
		this.timesp = timesp;
	}




	public String getPreciovf1() {
		return preciovf1;
	}




	public void setPreciovf1(String preciovf1) {
		this.preciovf1 = preciovf1;
	}




	public String getDatacol() {
		return datacol;
	}




	public void setDatacol(String datacol) {
		this.datacol = datacol;
	}




	public String getProdmsize() {
		return prodmsize;
	}




	public void setProdmsize(String prodmsize) {
		this.prodmsize = prodmsize;
	}




	public String getPromoprice() {
		return promoprice;
	}




	public void setPromoprice(String promoprice) {
		this.promoprice = promoprice;
	}




	public String getDatamsize() {
		return datamsize;
	}




	public void setDatamsize(String datamsize) {
		this.datamsize = datamsize;
	}




	public String getPromodescsize() {
		return promodescsize;
	}




	public void setPromodescsize(String promodescsize) {
		this.promodescsize = promodescsize;
	}




	public String getPrecioaf23() {
		return precioaf23;
	}




	public void setPrecioaf23(String precioaf23) {
		this.precioaf23 = precioaf23;
	}




	public String getPromosufixbackcolor() {
		return promosufixbackcolor;
	}




	public void setPromosufixbackcolor(String promosufixbackcolor) {
		this.promosufixbackcolor = promosufixbackcolor;
	}




	public String getWholesalem() {
		return wholesalem;
	}




	public void setWholesalem(String wholesalem) {
		this.wholesalem = wholesalem;
	}




	public String getPromodividerscolor() {
		return promodividerscolor;
	}




	public void setPromodividerscolor(String promodividerscolor) {
		this.promodividerscolor = promodividerscolor;
	}




	public String getPromocolumns() {
		return promocolumns;
	}




	public void setPromocolumns(String promocolumns) {
		this.promocolumns = promocolumns;
	}




	public String getPromosufixcolor() {
		return promosufixcolor;
	}




	public void setPromosufixcolor(String promosufixcolor) {
		this.promosufixcolor = promosufixcolor;
	}




	public String getPromosangroup() {
		return promosangroup;
	}




	public void setPromosangroup(String promosangroup) {
		this.promosangroup = promosangroup;
	}




	public String getPromosufixdesc() {
		return promosufixdesc;
	}




	public void setPromosufixdesc(String promosufixdesc) {
		this.promosufixdesc = promosufixdesc;
	}




	public String getImgeffect() {
		return imgeffect;
	}




	public void setImgeffect(String imgeffect) {
		this.imgeffect = imgeffect;
	}




	public String getPromopriceb() {
		return promopriceb;
	}




	public void setPromopriceb(String promopriceb) {
		this.promopriceb = promopriceb;
	}




	public String getRetailmess() {
		return retailmess;
	}




	public void setRetailmess(String retailmess) {
		this.retailmess = retailmess;
	}




	/**
	 * promorows and promocolumns are separate String fields set independently. Nothing here checks
	 * that they are positive or consistent with each other, so "0" or "" is accepted and returned
	 * as is.
	 */
	public String getPromorows() {
		return promorows;
	}




	public void setPromorows(String promorows) {
		this.promorows = promorows;
	}




	public String getPreciobf23() {
		return preciobf23;
	}




	public void setPreciobf23(String preciobf23) {
		this.preciobf23 = preciobf23;
	}




	public String getPromodescbackcolor() {
		return promodescbackcolor;
	}




	public void setPromodescbackcolor(String promodescbackcolor) {
		this.promodescbackcolor = promodescbackcolor;
	}




	public String getServer() {
		return server;
	}




	public void setServer(String server) {
		this.server = server;
	}




	/**
	 * Returns serversocketport as text. A caller that needs it as a number must parse it itself
	 * and handle a null, empty or non-numeric value, since nothing here rules any of these out.
	 */
	public String getServersocketport() {
		return serversocketport;
	}




	public void setServersocketport(String serversocketport) {
		this.serversocketport = serversocketport;
	}




	public String getFormatlist() {
		return formatlist;
	}




	public void setFormatlist(String formatlist) {
		this.formatlist = formatlist;
	}




	public String getProdcol() {
		return prodcol;
	}




	public void setProdcol(String prodcol) {
		this.prodcol = prodcol;
	}




	public String getPromosufixsize() {
		return promosufixsize;
	}




	public void setPromosufixsize(String promosufixsize) {
		this.promosufixsize = promosufixsize;
	}




	public String getDescmsiz() {
		return descmsiz;
	}




	public void setDescmsiz(String descmsiz) {
		this.descmsiz = descmsiz;
	}




	public String getMaintcol() {
		return maintcol;
	}




	public void setMaintcol(String maintcol) {
		this.maintcol = maintcol;
	}




	/**
	 * Like serversocketport, actport is held as its own String. The two can be set independently,
	 * and nothing here keeps them equal or distinct.
	 */
	public String getActport() {
		return actport;
	}




	public void setActport(String actport) {
		this.actport = actport;
	}




	public String getPromopricecolor() {
		return promopricecolor;
	}




	public void setPromopricecolor(String promopricecolor) {
		this.promopricecolor = promopricecolor;
	}




	public String getExtpricev() {
		return extpricev;
	}




	public void setExtpricev(String extpricev) {
		this.extpricev = extpricev;
	}




	public String getPromoprefixbackcolor() {
		return promoprefixbackcolor;
	}




	public void setPromoprefixbackcolor(String promoprefixbackcolor) {
		this.promoprefixbackcolor = promoprefixbackcolor;
	}




	public String getPromopricebackcolor() {
		return promopricebackcolor;
	}




	public void setPromopricebackcolor(String promopricebackcolor) {
		this.promopricebackcolor = promopricebackcolor;
	}




	public String getPromopricebsize() {
		return promopricebsize;
	}




	public void setPromopricebsize(String promopricebsize) {
		this.promopricebsize = promopricebsize;
	}




	public String getOrientation() {
		return orientation;
	}




	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}




	public String getPromopricesize() {
		return promopricesize;
	}




	public void setPromopricesize(String promopricesize) {
		this.promopricesize = promopricesize;
	}




	public String getFrommes() {
		return frommes;
	}




	public void setFrommes(String frommes) {
		this.frommes = frommes;
	}




	public String getProdmess() {
		return prodmess;
	}




	public void setProdmess(String prodmess) {
		this.prodmess = prodmess;
	}




	public String getPromoprefixdesc() {
		return promoprefixdesc;
	}




	public void setPromoprefixdesc(String promoprefixdesc) {
		this.promoprefixdesc = promoprefixdesc;
	}




	public String getPromoprefixsize() {
		return promoprefixsize;
	}




	public void setPromoprefixsize(String promoprefixsize) {
		this.promoprefixsize = promoprefixsize;
	}




	public String getUnitpricev() {
		return unitpricev;
	}




	public void setUnitpricev(String unitpricev) {
		this.unitpricev = unitpricev;
	}




	public String getPromoprefixcolor() {
		return promoprefixcolor;
	}




	public void setPromoprefixcolor(String promoprefixcolor) {
		this.promoprefixcolor = promoprefixcolor;
	}




	public String getBackcol() {
		return backcol;
	}




	public void setBackcol(String backcol) {
		this.backcol = backcol;
	}




	public String getPiecesv() {
		return piecesv;
	}




	public void setPiecesv(String piecesv) {
		this.piecesv = piecesv;
	}




	public String getPromodesccolor() {
		return promodesccolor;
	}




	public void setPromodesccolor(String promodesccolor) {
		this.promodesccolor = promodesccolor;
	}




	public String getPromopricebcolor() {
		return promopricebcolor;
	}




	public void setPromopricebcolor(String promopricebcolor) {
		this.promopricebcolor = promopricebcolor;
	}




	public String getActhost() {
		return acthost;
	}




	public void setActhost(String acthost) {
		this.acthost = acthost;
	}




	public String getActfrom() {
		return actfrom;
	}




	public void setActfrom(String actfrom) {
		this.actfrom = actfrom;
	}




	public String getActemailpsw() {
		return actemailpsw;
	}




	public void setActemailpsw(String actemailpsw) {
		this.actemailpsw = actemailpsw;
	}




	public String getActdestemail() {
		return actdestemail;
	}




	public void setActdestemail(String actdestemail) {
		this.actdestemail = actdestemail;
	}




	/**
	 * Boolean accessors use the is prefix, which the JavaBeans rule accepts for primitive boolean
	 * properties, so isVoice and setVoice together form the property voice.
	 */
	public boolean isVoice() {
		return voice;
	}




	public void setVoice(boolean voice) {
		this.voice = voice;
	}




	public boolean isImgfadeineffect() {
		return imgfadeineffect;
	}




	public void setImgfadeineffect(boolean imgfadeineffect) {
		this.imgfadeineffect = imgfadeineffect;
	}




	/**
	 * Returns whichever value was stored last, either by the constructor's third boolean parameter
	 * or by setActtls.
	 */
	public boolean isActtls() {
		return acttls;
	}




	public void setActtls(boolean acttls) {
		this.acttls = acttls;
	}




	public boolean isAutoexec() {
		return autoexec;
	}




	public void setAutoexec(boolean autoexec) {
		this.autoexec = autoexec;
	}




	/**
	 * textsizedef is independent of the String size settings such as promodescsize, and setting
	 * one never changes the other.
	 */
	public boolean isTextsizedef() {
		return textsizedef;
	}




	public void setTextsizedef(boolean textsizedef) {
		this.textsizedef = textsizedef;
	}




	/**
	 * show2prices is a plain flag that this class does not tie to any of the price strings. A
	 * caller can therefore set it to true while those strings are still null.
	 */
	public boolean isShow2prices() {
		return show2prices;
	}




	public void setShow2prices(boolean show2prices) {
		this.show2prices = show2prices;
	}




	public boolean isPromodividers() {
		return promodividers;
	}




	public void setPromodividers(boolean promodividers) {
		this.promodividers = promodividers;
	}




	public boolean isInvertscreen() {
		return invertscreen;
	}




	public void setInvertscreen(boolean invertscreen) {
		this.invertscreen = invertscreen;
	}




	/**
	 * isShowcode and isPvshowcode read two separate fields, so setting one through its setter
	 * never changes the other.
	 */
	public boolean isShowcode() {
		return showcode;
	}




	public void setShowcode(boolean showcode) {
		this.showcode = showcode;
	}




	public boolean isPvshowpic() {
		return pvshowpic;
	}




	public void setPvshowpic(boolean pvshowpic) {
		this.pvshowpic = pvshowpic;
	}




	public boolean isActauthen() {
		return actauthen;
	}




	public void setActauthen(boolean actauthen) {
		this.actauthen = actauthen;
	}




	public boolean isPvshowcode() {
		return pvshowcode;
	}




	public void setPvshowcode(boolean pvshowcode) {
		this.pvshowcode = pvshowcode;
	}




	public boolean isAutoinit() {
		return autoinit;
	}




	/**
	 * Like every other setter here, this overwrites one field and returns nothing, so the caller
	 * cannot tell whether the value actually changed.
	 */
	public void setAutoinit(boolean autoinit) {
		this.autoinit = autoinit;
	}




	
	
	

}
