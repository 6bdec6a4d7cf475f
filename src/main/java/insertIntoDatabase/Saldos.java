package insertIntoDatabase;

/**
 * Holds one row of Saldos.csv. The balance is kept as the text read from the file.
 */
public class Saldos {
	
	private String msisdn;
	/**
	 * Text, not a number, so a value such as 0012.50 keeps its leading zeros.
	 */
	private String balance;
	
	public Saldos(String msisdn, String balance) {
		this.msisdn = msisdn;
		this.balance = balance;
	}
	
	public String getMsisdn() {
		return msisdn;
	}
	public String getBalance() {
		return balance;
	}

}
