package insertIntoDatabase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

/**
 * Test helper: the H2 stand-in for SUDP, in memory, and the CSV files in /Altamira/TEMP_DATA/.
 */
class BaseH2 {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the loaders' own connections see the same data.
	 */
	static final String URL = "jdbc:h2:mem:SUDP;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";

	/**
	 * Points the loaders at an empty SUDP database built from schema.sql.
	 */
	static Connection preparar() throws SQLException {
		// Set before anything runs so ConexionSQLServer opens this same database.
		System.setProperty("sqlserver.url", URL);
		Connection con = DriverManager.getConnection(URL);
		try (Statement st = con.createStatement()) {
			// Everything is dropped first so each test starts empty, whatever an earlier test
			// left.
			st.execute("DROP ALL OBJECTS");
			st.execute("RUNSCRIPT FROM 'classpath:schema.sql'");
		}
		return con;
	}

	/**
	 * Points the loaders at the user carga, who holds only the given rights on the table.
	 */
	static void cargarComo(Connection con, String permisos, String tabla) throws SQLException {
		try (Statement st = con.createStatement()) {
			st.execute("DROP USER IF EXISTS carga");
			st.execute("CREATE USER carga PASSWORD 'carga'");
			// The doubled backslash in the Java source becomes a single one in the SQL name.
			st.execute("GRANT " + permisos + " ON SUDP.[EJEMPLO\\USUARIO]." + tabla + " TO carga");
		}
		// This URL logs in as carga, while con keeps its full rights for checking the rows.
		System.setProperty("sqlserver.url", "jdbc:h2:mem:SUDP;MODE=MSSQLServer;USER=carga;PASSWORD=carga");
	}

	static void escribirCsv(String nombre, String... lineas) throws IOException {
		Path archivo = Path.of("/Altamira/TEMP_DATA", nombre);
		Files.createDirectories(archivo.getParent());
		Files.write(archivo, Arrays.asList(lineas));
	}

	/**
	 * Each row of the query as its columns joined by "|".
	 */
	static List<String> leer(Connection con, String query) throws SQLException {
		List<String> filas = new ArrayList<>();
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(query)) {
			int columnas = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringJoiner fila = new StringJoiner("|");
				for (int i = 1; i <= columnas; i++) {
					fila.add(rs.getString(i));
				}
				filas.add(fila.toString());
			}
		}
		return filas;
	}
}
