/*
 * Holds one promotion record as plain mutable state: descriptive strings, five numbered prices,
 * five rup_p values, five apartirde/preciorup pairs, the urlimg and fechaobt strings, a boolean
 * change flag and an offer message. Values enter all at once through the single 33-argument
 * constructor or one at a time through setters, and leave through getters. No method reads one
 * field to compute another, so any rule linking the prices has to be kept by the callers. Nothing
 * is validated: nulls and any numbers are stored as given.
 */
package beltavel.apps.beans;

/**
 * No no-argument constructor is declared, so every instance made by ordinary code starts from the
 * 33-argument constructor.
 */
public class PromoObj {
    private String codigo;
    private String descripcion;
    private String mensaje;
    //precio real en tienda
    private String pref_desc;
    private String suf_desc;
    private String pref_precio;
    private String suf_precio;
    /**
     * precio1 to precio5 are boxed Double, so each may be null; a caller that unboxes one into a
     * double without a null check gets a NullPointerException.
     */
    private Double precio1;
    private Double precio2;
    private Double precio3;
    private Double precio4;
    private Double precio5;
    /**
     * rup_p1 to rup_p5 use the same 1 to 5 numbering as precio1 to precio5 and are likewise
     * nullable Double values with no range check.
     */
    private Double rup_p1;
    private Double rup_p2;
    private Double rup_p3;
    private Double rup_p4;
    private Double rup_p5;
    /**
     * The apartirde_N and preciorup_N fields are declared as five interleaved pairs sharing the
     * suffix N, so pair 3 is apartirde_3 with preciorup_3; nothing here enforces an order between
     * pairs or that both halves of a pair are set together.
     */
    private Double apartirde_1;
    private Double preciorup_1;
    private Double apartirde_2;
    private Double preciorup_2;
    private Double apartirde_3;
    private Double preciorup_3;
    private Double apartirde_4;
    private Double preciorup_4;
    private Double apartirde_5;
    private Double preciorup_5;

    private String urlimg;
    /**
     * fechaobt is kept as a String, so whatever format the producer used is stored unchanged and
     * any parsing or comparison must happen in the caller.
     */
    private String fechaobt;

    //precio bajado
    private String pref_preciob;
    private String suf_preciob;
    //true = no hubo cambios de precios u oferta
    //false= hubo cambios en los precios
    private boolean statuscambio;
    private String mens_oferta;

    /**
     * Assigns each argument to the field of the same name, in declaration order. Because 20 of the
     * parameters are Double and sit side by side, swapping two of them compiles and silently
     * stores values in the wrong fields; passing rup_p1 where precio1 belongs, for example, goes
     * unnoticed until the values are read. Null is accepted for every object argument.
     */
    public PromoObj(String codigo, String descripcion, String mensaje, String pref_desc, String suf_desc, String pref_precio, String suf_precio, Double precio1, Double precio2, Double precio3, Double precio4, Double precio5, Double rup_p1, Double rup_p2, Double rup_p3, Double rup_p4, Double rup_p5, Double apartirde_1, Double preciorup_1, Double apartirde_2, Double preciorup_2, Double apartirde_3, Double preciorup_3, Double apartirde_4, Double preciorup_4, Double apartirde_5, Double preciorup_5, String urlimg, String fechaobt, String pref_preciob, String suf_preciob, boolean statuscambio, String mens_oferta) {
        this.codigo = codigo;
        this.descripcion = descripcion;
        this.mensaje = mensaje;
        this.pref_desc = pref_desc;
        this.suf_desc = suf_desc;
        this.pref_precio = pref_precio;
        this.suf_precio = suf_precio;
        this.precio1 = precio1;
        this.precio2 = precio2;
        this.precio3 = precio3;
        this.precio4 = precio4;
        this.precio5 = precio5;
        this.rup_p1 = rup_p1;
        this.rup_p2 = rup_p2;
        this.rup_p3 = rup_p3;
        this.rup_p4 = rup_p4;
        this.rup_p5 = rup_p5;
        this.apartirde_1 = apartirde_1;
        this.preciorup_1 = preciorup_1;
        this.apartirde_2 = apartirde_2;
        this.preciorup_2 = preciorup_2;
        this.apartirde_3 = apartirde_3;
        this.preciorup_3 = preciorup_3;
        this.apartirde_4 = apartirde_4;
        this.preciorup_4 = preciorup_4;
        this.apartirde_5 = apartirde_5;
        this.preciorup_5 = preciorup_5;
        this.urlimg = urlimg;
        this.fechaobt = fechaobt;
        this.pref_preciob = pref_preciob;
        this.suf_preciob = suf_preciob;
        this.statuscambio = statuscambio;
        this.mens_oferta = mens_oferta;
    }


    /**
     * Getters return the stored reference directly; String and Double are immutable, so a caller
     * cannot change this object's state through a returned value.
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * Setters overwrite the field with no check, so setting null clears a value and a later getter
     * returns null.
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getPref_desc() {
        return pref_desc;
    }

    public void setPref_desc(String pref_desc) {
        this.pref_desc = pref_desc;
    }

    public String getSuf_desc() {
        return suf_desc;
    }

    public void setSuf_desc(String suf_desc) {
        this.suf_desc = suf_desc;
    }

    public String getPref_precio() {
        return pref_precio;
    }

    public void setPref_precio(String pref_precio) {
        this.pref_precio = pref_precio;
    }

    public String getSuf_precio() {
        return suf_precio;
    }

    public void setSuf_precio(String suf_precio) {
        this.suf_precio = suf_precio;
    }

    /**
     * Returns null when precio1 was given null, since both the constructor and the setter accept
     * it.
     */
    public Double getPrecio1() {
        return precio1;
    }

    public void setPrecio1(Double precio1) {
        this.precio1 = precio1;
    }

    public Double getPrecio2() {
        return precio2;
    }

    public void setPrecio2(Double precio2) {
        this.precio2 = precio2;
    }

    public Double getPrecio3() {
        return precio3;
    }

    public void setPrecio3(Double precio3) {
        this.precio3 = precio3;
    }

    public Double getPrecio4() {
        return precio4;
    }

    public void setPrecio4(Double precio4) {
        this.precio4 = precio4;
    }

    public Double getPrecio5() {
        return precio5;
    }

    public void setPrecio5(Double precio5) {
        this.precio5 = precio5;
    }

    public Double getRup_p1() {
        return rup_p1;
    }

    public void setRup_p1(Double rup_p1) {
        this.rup_p1 = rup_p1;
    }

    public Double getRup_p2() {
        return rup_p2;
    }

    public void setRup_p2(Double rup_p2) {
        this.rup_p2 = rup_p2;
    }

    public Double getRup_p3() {
        return rup_p3;
    }

    public void setRup_p3(Double rup_p3) {
        this.rup_p3 = rup_p3;
    }

    public Double getRup_p4() {
        return rup_p4;
    }

    public void setRup_p4(Double rup_p4) {
        this.rup_p4 = rup_p4;
    }

    public Double getRup_p5() {
        return rup_p5;
    }

    public void setRup_p5(Double rup_p5) {
        this.rup_p5 = rup_p5;
    }

    public Double getApartirde_1() {
        return apartirde_1;
    }

    public void setApartirde_1(Double apartirde_1) {
        this.apartirde_1 = apartirde_1;
    }

    public Double getPreciorup_1() {
        return preciorup_1;
    }

    public void setPreciorup_1(Double preciorup_1) {
        this.preciorup_1 = preciorup_1;
    }

    public Double getApartirde_2() {
        return apartirde_2;
    }

    public void setApartirde_2(Double apartirde_2) {
        this.apartirde_2 = apartirde_2;
    }

    public Double getPreciorup_2() {
        return preciorup_2;
    }

    public void setPreciorup_2(Double preciorup_2) {
        this.preciorup_2 = preciorup_2;
    }

    public Double getApartirde_3() {
        return apartirde_3;
    }

    public void setApartirde_3(Double apartirde_3) {
        this.apartirde_3 = apartirde_3;
    }

    public Double getPreciorup_3() {
        return preciorup_3;
    }

    public void setPreciorup_3(Double preciorup_3) {
        this.preciorup_3 = preciorup_3;
    }

    public Double getApartirde_4() {
        return apartirde_4;
    }

    public void setApartirde_4(Double apartirde_4) {
        this.apartirde_4 = apartirde_4;
    }

    public Double getPreciorup_4() {
        return preciorup_4;
    }

    public void setPreciorup_4(Double preciorup_4) {
        this.preciorup_4 = preciorup_4;
    }

    public Double getApartirde_5() {
        return apartirde_5;
    }

    public void setApartirde_5(Double apartirde_5) {
        this.apartirde_5 = apartirde_5;
    }

    public Double getPreciorup_5() {
        return preciorup_5;
    }

    public void setPreciorup_5(Double preciorup_5) {
        this.preciorup_5 = preciorup_5;
    }

    public String getUrlimg() {
        return urlimg;
    }

    public void setUrlimg(String urlimg) {
        this.urlimg = urlimg;
    }

    public String getFechaobt() {
        return fechaobt;
    }

    public void setFechaobt(String fechaobt) {
        this.fechaobt = fechaobt;
    }

    public String getPref_preciob() {
        return pref_preciob;
    }

    public void setPref_preciob(String pref_preciob) {
        this.pref_preciob = pref_preciob;
    }

    public String getSuf_preciob() {
        return suf_preciob;
    }

    public void setSuf_preciob(String suf_preciob) {
        this.suf_preciob = suf_preciob;
    }

    /**
     * statuscambio is a primitive boolean, so unlike the Double fields it can never be null, and
     * its getter uses the is prefix that bean conventions give boolean properties.
     */
    public boolean isStatuscambio() {
        return statuscambio;
    }

    public void setStatuscambio(boolean statuscambio) {
        this.statuscambio = statuscambio;
    }

    public String getMens_oferta() {
        return mens_oferta;
    }

    /**
     * mens_oferta is set independently of statuscambio; nothing here keeps the message and the
     * flag consistent with each other.
     */
    public void setMens_oferta(String mens_oferta) {
        this.mens_oferta = mens_oferta;
    }
}
