/*
 * Holds one product row. InsertProductos.importarCSV builds one per CSV record, and
 * insertarSQLServer reads the getters to fill the INSERT parameters.
 */
package insertIntoDatabase;

public class Productos {
	
	private String msisdn;
	private int PRODUCT_ID;
	/**
	 * Kept as the raw CSV text. Nothing here parses or checks the date.
	 */
	private String CREATIONDATE;
	
	public Productos(String msisdn, int pRODUCT_ID, String cREATIONDATE) {
		this.msisdn = msisdn;
		PRODUCT_ID = pRODUCT_ID;
		CREATIONDATE = cREATIONDATE;
	}
	
	public String getMsisdn() {
		return msisdn;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public int getPRODUCT_ID() {
		return PRODUCT_ID;
	}
	public void setPRODUCT_ID(int pRODUCT_ID) {
		PRODUCT_ID = pRODUCT_ID;
	}
	public String getCREATIONDATE() {
		return CREATIONDATE;
	}
	public void setCREATIONDATE(String cREATIONDATE) {
		CREATIONDATE = cREATIONDATE;
	}

}
