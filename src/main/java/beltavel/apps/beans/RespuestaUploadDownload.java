package beltavel.apps.beans;

/**
 * The configuration web service's answer: codigo 0 when done, a message and, for a download,
 * the stored preferences.
 */
public class RespuestaUploadDownload {
    /**
     * There are no setters, so a bare instance has codigo 0 (the done code) and null mensaje and
     * datos.
     */
    private int codigo;
    private String mensaje;
    private PrefsObj datos;

    public int getCodigo() {
        return codigo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public PrefsObj getDatos() {
        return datos;
    }
}
