/*
 * Checks that InsertProductos.main replaces Demo_Producto with the rows of Productos.csv, and that
 * bad input or missing rights leave the earlier contents in place. Each test first loads a known
 * row, 111 with PRODUCT_ID 9, so a later failed run shows up as that row still being there. Reads
 * go through the connection from BaseH2.preparar, which keeps full rights after cargarComo moves
 * the loader to the user carga.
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

public class InsertProductosTest {

	static final String SELECT = "SELECT MSISDN, PRODUCT_ID, CREATIONDATE FROM SUDP.[EJEMPLO\\USUARIO].Demo_Producto ORDER BY MSISDN";

	@Test
	public void reemplazaLaTablaConElCsv() throws Exception {
		Connection con = BaseH2.preparar();
		BaseH2.escribirCsv("Productos.csv", "MSISDN,PRODUCT_ID,ESTADO,CREATIONDATE", "111,9,X,2020-01-01 00:00:00");
		InsertProductos.main(new String[0]);

		BaseH2.escribirCsv("Productos.csv", "MSISDN,PRODUCT_ID,ESTADO,CREATIONDATE",
				"600111222,10,ACTIVO,2024-01-15 10:30:00", "600333444,20,BAJA,2024-02-01 08:00:00");
		InsertProductos.main(new String[0]);

		// The query reads only MSISDN, PRODUCT_ID and CREATIONDATE, so ESTADO is not compared; for
		// example 600111222,10,ACTIVO,2024-01-15 10:30:00 comes back as 600111222|10|2024-01-15
		// 10:30:00.
		assertEquals(List.of("600111222|10|2024-01-15 10:30:00", "600333444|20|2024-02-01 08:00:00"),
				BaseH2.leer(con, SELECT));
	}

	/**
	 * A PRODUCT_ID that is not a number stops the program before the table is truncated.
	 */
	@Test
	public void productIdNoNumericoNoTocaLaTabla() throws Exception {
		Connection con = BaseH2.preparar();
		BaseH2.escribirCsv("Productos.csv", "MSISDN,PRODUCT_ID,ESTADO,CREATIONDATE", "111,9,X,2020-01-01 00:00:00");
		InsertProductos.main(new String[0]);

		BaseH2.escribirCsv("Productos.csv", "MSISDN,PRODUCT_ID,ESTADO,CREATIONDATE", "600111222,diez,ACTIVO,2024-01-15 10:30:00");
		assertThrows(NumberFormatException.class, () -> InsertProductos.main(new String[0]));

		assertEquals(List.of("111|9|2020-01-01 00:00:00"), BaseH2.leer(con, SELECT));
	}

	/**
	 * A missing CSV, a failed truncate and a failed insert each stop the program with the error.
	 */
	@Test
	public void fallosParanLaCarga() throws Exception {
		Connection con = BaseH2.preparar();
		BaseH2.escribirCsv("Productos.csv", "MSISDN,PRODUCT_ID,ESTADO,CREATIONDATE", "111,9,X,2020-01-01 00:00:00");
		InsertProductos.main(new String[0]);

		Files.delete(Path.of("/Altamira/TEMP_DATA/Productos.csv"));
		assertThrows(UncheckedIOException.class, () -> InsertProductos.main(new String[0]));
		assertEquals(List.of("111|9|2020-01-01 00:00:00"), BaseH2.leer(con, SELECT));

		BaseH2.escribirCsv("Productos.csv", "MSISDN,PRODUCT_ID,ESTADO,CREATIONDATE", "222,8,X,2021-01-01 00:00:00");
		// SELECT and INSERT without DELETE make the truncate fail, so row 111 must remain.
		BaseH2.cargarComo(con, "SELECT, INSERT", "Demo_Producto");
		assertThrows(SQLException.class, () -> InsertProductos.main(new String[0]));
		assertEquals(List.of("111|9|2020-01-01 00:00:00"), BaseH2.leer(con, SELECT));

		// With DELETE but no INSERT the truncate can run and the insert is what fails.
		BaseH2.cargarComo(con, "SELECT, DELETE", "Demo_Producto");
		assertThrows(SQLException.class, () -> InsertProductos.main(new String[0]));
	}
}
