package insertIntoDatabase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens the connection to the SUDP database. The JDBC URL is read from the system property
 * sqlserver.url; by default it is the SQL Server on this machine with Windows integrated security.
 */
public class ConexionSQLServer {

	public Connection conectarSQLServer() throws SQLException {
		// The property is read on every call, so a test can redirect it with System.setProperty
		// before connecting.
		String url = System.getProperty("sqlserver.url",
				"jdbc:sqlserver://localhost;databaseName=SUDP;integratedSecurity=true");
		return DriverManager.getConnection(url);
	}

}
