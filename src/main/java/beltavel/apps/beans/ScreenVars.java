/*
 * Bundles screen width and height in two forms, Float and int, plus an orientation int, all set by
 * the constructor and replaceable through setters.
 */
package beltavel.apps.beans;

public class ScreenVars {
    /**
     * Fields are package-private, so other classes in this package can read or write them without
     * the accessors.
     */
    Float fwidth;
    Float fheight;
    int iwidth;
    int iheight;
    int orientation;

    public ScreenVars(Float fw, Float fh, int iw, int ih, int orient){
        this.fwidth = fw;
        this.fheight = fh;
        this.iwidth = iw;
        this.iheight = ih;
        this.orientation = orient;
    }

    public Float getFwidth() {
        return fwidth;
    }

    public void setFwidth(Float lfw) {
        this.fwidth = lfw;
    }

    public Float getFheight() {
        return fheight;
    }

    public void setFheight(Float lfh) {
        this.fheight = lfh;
    }

    public int getIwidth() {
        return iwidth;
    }

    public void setIwidth(int liw) {
        this.iwidth = liw;
    }

    public int getIheight() {
        return iheight;
    }

    public void setIheight(int lih) {
        this.iheight = lih;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int lor) {
        this.orientation = lor;
    }

    @Override
    public String toString() {
        // Prints the five values one per line in declaration order; a null Float prints as the
        // text null.
        return  fwidth+"\n"+fheight+"\n"+iwidth+"\n"+iheight+"\n"+orientation;
    }

}
