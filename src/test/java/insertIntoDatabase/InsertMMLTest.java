/*
 * Runs InsertMML.main against an empty in-memory H2 SUDP database and an MML.csv written just
 * before, then reads Demo_MML back through the connection from BaseH2.preparar, which keeps full
 * rights whichever user the loader is switched to. Each test calls preparar first, since
 * cargarComo leaves sqlserver.url pointing at the restricted user carga.
 */
package insertIntoDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.junit.Test;

public class InsertMMLTest {

	static final String SELECT = "SELECT Linea, TipoDocumento, NroDocumento, Genero, EstadoLinea FROM SUDP.[EJEMPLO\\USUARIO].Demo_MML ORDER BY Linea";

	@Test
	public void reemplazaLaTablaConElCsv() throws Exception {
		Connection con = BaseH2.preparar();
		BaseH2.escribirCsv("MML.csv", "Linea,TipoDocumento,NroDocumento,Genero,EstadoLinea", "111,DNI,1,M,BAJA");
		// The first load fills the table so the second run can show that row 111 is gone rather
		// than kept beside the new rows.
		InsertMML.main(new String[0]);

		BaseH2.escribirCsv("MML.csv", "Linea,TipoDocumento,NroDocumento,Genero,EstadoLinea",
				"600111222,DNI,12345678,F,ACTIVA", "600333444,CE,87654321,M,SUSPENDIDA");
		InsertMML.main(new String[0]);

		// The header line is not loaded: only the two data rows come back, sorted by Linea.
		assertEquals(List.of("600111222|DNI|12345678|F|ACTIVA", "600333444|CE|87654321|M|SUSPENDIDA"),
				BaseH2.leer(con, SELECT));
	}

	/**
	 * A missing CSV, a failed truncate and a failed insert each stop the program with the error.
	 */
	@Test
	public void fallosParanLaCarga() throws Exception {
		Connection con = BaseH2.preparar();
		BaseH2.escribirCsv("MML.csv", "Linea,TipoDocumento,NroDocumento,Genero,EstadoLinea", "111,DNI,1,M,BAJA");
		InsertMML.main(new String[0]);

		// Deleting the file after a good load lets the next check show that the old row outlives
		// the read failure.
		Files.delete(Path.of("/Altamira/TEMP_DATA/MML.csv"));
		assertThrows(UncheckedIOException.class, () -> InsertMML.main(new String[0]));
		assertEquals(List.of("111|DNI|1|M|BAJA"), BaseH2.leer(con, SELECT));

		BaseH2.escribirCsv("MML.csv", "Linea,TipoDocumento,NroDocumento,Genero,EstadoLinea", "222,DNI,2,F,ACTIVA");
		BaseH2.cargarComo(con, "SELECT, INSERT", "Demo_MML");
		assertThrows(SQLException.class, () -> InsertMML.main(new String[0]));
		assertEquals(List.of("111|DNI|1|M|BAJA"), BaseH2.leer(con, SELECT));

		BaseH2.cargarComo(con, "SELECT, DELETE", "Demo_MML");
		assertThrows(SQLException.class, () -> InsertMML.main(new String[0]));
	}
}
