package insertIntoDatabase;

import com.csvreader.CsvReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads MML.csv fully into memory, then replaces the contents of Demo_MML with it.
 */
public class InsertMML {
	
	public static void main(String[] args) throws SQLException {
		List<MML> mml = importarCSV();
		insertarSQLServer(mml);
	}
	
	/**
	 * Columns are read by position 0 to 4, so the CSV column order must match the constructor
	 * order. A missing file or a read error stops the program before the table is touched.
	 */
	public static List<MML> importarCSV() {
		List<MML> mml = new ArrayList<>();
		try {

			CsvReader leerMML = new CsvReader("/Altamira/TEMP_DATA/MML.csv");
			leerMML.readHeaders();

			while (leerMML.readRecord()) {
				String Linea = leerMML.get(0);
				String TipoDocumento = leerMML.get(1);
				String NroDocumento = leerMML.get(2);
				String Genero = leerMML.get(3);
				String EstadoLinea = leerMML.get(4);

				mml.add(new MML(Linea, TipoDocumento, NroDocumento, Genero, EstadoLinea));
			}

			leerMML.close();
			
				System.out.println("Comienza la lectura e inserción del archivo MML\n");
				return mml;

		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public static void insertarSQLServer(List<MML> mml) throws SQLException {
	    System.out.println("\nArchivo leído correctamente \nSE VAN A INSERTAR: " + mml.size() + " REGISTROS\n");
	    
	    ConexionSQLServer sql = new ConexionSQLServer();
	    Connection con = sql.conectarSQLServer();
	    con.setAutoCommit(false); // Deshabilitamos el autocommit para manejar manualmente las transacciones

	    // Consulta para eliminar todos los registros existentes
	    String deleteQuery = "TRUNCATE TABLE SUDP.[EJEMPLO\\USUARIO].Demo_MML";

	    // The truncate is committed before any insert, so the table stays empty if the inserts
	    // then fail.
	    try (PreparedStatement deletePs = con.prepareStatement(deleteQuery)) {
	        deletePs.executeUpdate();
	        con.commit(); // Confirmar el borrado
	        System.out.println("Registros existentes eliminados correctamente.");
	    } catch (SQLException e) {
	        // A failed truncate stops the load, so no rows are added on top of the old ones.
	        con.rollback(); // Si ocurre algún error, revertir la operación
	        System.out.println("Error al intentar eliminar registros existentes:" + e);
	        throw e;
	    }

	    // Consulta de inserción
	    String query = "INSERT INTO SUDP.[EJEMPLO\\USUARIO].Demo_MML(Linea, TipoDocumento, NroDocumento, Genero, EstadoLinea) VALUES(?,?,?,?,?)";

	    try (PreparedStatement ps = con.prepareStatement(query)) {
	        int batchSize = 100000; // Tamaño del batch, ajusta según sea necesario
	        int count = 0;

	        for (int i = 0; i < mml.size(); i++) {
	            ps.setString(1, mml.get(i).getLinea());
	            ps.setString(2, mml.get(i).getTipoDocumento());
	            ps.setString(3, mml.get(i).getNroDocumento());
	            ps.setString(4, mml.get(i).getGenero());
	            ps.setString(5, mml.get(i).getEstadoLinea());
	            ps.addBatch();
	            count++;

	            // The second test flushes the final partial batch. With 250000 rows, commits
	            // happen at 100000, 200000 and 250000. An empty list never enters the loop, so
	            // nothing is executed.
	            if (count % batchSize == 0 || count == mml.size()) {
	                ps.executeBatch();
	                // Each batch is committed on its own, so a rollback after a failure only
	                // undoes the current batch. Earlier batches stay in the table.
	                con.commit(); // Confirmar las inserciones en cada batch
	                ps.clearBatch(); // Limpiar el batch

	                System.out.println("\nInsertados: " + count + " REGISTROS\n");
	            }
	        }
	        System.out.println("Registros insertados exitosamente.");
	    } catch (SQLException e) {
	        con.rollback(); // Si ocurre algún error, revertir la operación
	        System.out.println("Ocurrió un problema al intentar insertar los elementos:" + e);
	        throw e;
	    } finally {
	        // The connection is not closed here; only autocommit is restored.
	        con.setAutoCommit(true); // Restablecer el autocommit después del proceso
	    }
	}

	
}
