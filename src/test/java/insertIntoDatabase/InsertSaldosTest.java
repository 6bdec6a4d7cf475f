/*
 * Checks that InsertSaldos.main replaces Demo_Saldos with the rows of Saldos.csv, and that, unlike
 * the other loaders, it does not let database errors out of main. The earlier row 111 with 1.00
 * marks whether a failed run touched the table.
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

public class InsertSaldosTest {

	static final String SELECT = "SELECT MSISDN, BALANCE FROM SUDP.[EJEMPLO\\USUARIO].Demo_Saldos ORDER BY MSISDN";

	@Test
	public void reemplazaLaTablaConElCsv() throws Exception {
		Connection con = BaseH2.preparar();
		BaseH2.escribirCsv("Saldos.csv", "MSISDN,BALANCE,MONEDA", "111,1.00,PEN");
		InsertSaldos.main(new String[0]);

		BaseH2.escribirCsv("Saldos.csv", "MSISDN,BALANCE,MONEDA", "600111222,0012.50,PEN", "600333444,-3,USD");
		InsertSaldos.main(new String[0]);

		// BALANCE comes back exactly as written, 0012.50 and -3, so the loader does not reformat
		// it; MONEDA is not read back.
		assertEquals(List.of("600111222|0012.50", "600333444|-3"), BaseH2.leer(con, SELECT));
	}

	/**
	 * A missing CSV stops the program; a failed truncate or insert reaches main, which prints it.
	 */
	@Test
	public void fallosParanLaCarga() throws Exception {
		Connection con = BaseH2.preparar();
		BaseH2.escribirCsv("Saldos.csv", "MSISDN,BALANCE,MONEDA", "111,1.00,PEN");
		InsertSaldos.main(new String[0]);

		Files.delete(Path.of("/Altamira/TEMP_DATA/Saldos.csv"));
		assertThrows(UncheckedIOException.class, () -> InsertSaldos.main(new String[0]));
		assertEquals(List.of("111|1.00"), BaseH2.leer(con, SELECT));

		BaseH2.escribirCsv("Saldos.csv", "MSISDN,BALANCE,MONEDA", "222,2.00,PEN");
		BaseH2.cargarComo(con, "SELECT, INSERT", "Demo_Saldos");
		// No exception reaches the test here, so the missing DELETE right shows only in the
		// unchanged table.
		InsertSaldos.main(new String[0]);
		assertEquals(List.of("111|1.00"), BaseH2.leer(con, SELECT));

		BaseH2.cargarComo(con, "SELECT, DELETE", "Demo_Saldos");
		// Calling importarCSV and insertarSQLServer directly bypasses main, so the insert failure
		// surfaces as SQLException.
		assertThrows(SQLException.class, () -> InsertSaldos.insertarSQLServer(InsertSaldos.importarCSV()));
	}
}
