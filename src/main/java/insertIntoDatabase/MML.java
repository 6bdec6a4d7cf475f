package insertIntoDatabase;

/**
 * Holds one row of MML.csv. All five fields are kept as the text read from the file.
 */
public class MML {
	
	private String Linea;
	private String TipoDocumento;
	private String NroDocumento;
	private String Genero;
	private String EstadoLinea;
	
	/**
	 * Values are stored exactly as given, with no trimming, parsing or null check, so a null field
	 * stays null.
	 */
	public MML(String linea, String tipoDocumento, String nroDocumento, String genero, String estadoLinea) {
		Linea = linea;
		TipoDocumento = tipoDocumento;
		NroDocumento = nroDocumento;
		Genero = genero;
		EstadoLinea = estadoLinea;
	}
	
	public String getLinea() {
		return Linea;
	}
	public String getTipoDocumento() {
		return TipoDocumento;
	}
	public String getNroDocumento() {
		return NroDocumento;
	}
	public String getGenero() {
		return Genero;
	}
	public String getEstadoLinea() {
		return EstadoLinea;
	}

}
