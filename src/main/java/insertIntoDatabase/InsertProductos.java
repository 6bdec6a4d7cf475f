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
 * Loads Productos.csv and replaces the contents of Demo_Producto with it.
 */
public class InsertProductos {

	public static void main(String[] args) throws SQLException {
		List<Productos> productos = importarCSV();
		insertarSQLServer(productos);
	}
	
    /**
     * Column 2 is skipped. CREATIONDATE comes from column 3. A PRODUCT_ID that is not numeric
     * throws NumberFormatException, which these catch blocks do not handle, so the program stops
     * before touching the table. So does a missing file or a read error.
     */
    public static List<Productos> importarCSV() { 
    	List<Productos> productos = new ArrayList<>();
        try {
            CsvReader leerProductos = new CsvReader("/Altamira/TEMP_DATA/Productos.csv");
            leerProductos.readHeaders();

            while (leerProductos.readRecord()) {
                String msisdn = leerProductos.get(0);
                // An empty or blank cell also fails parsing; there is no default value.
                int PRODUCT_ID = Integer.parseInt(leerProductos.get(1));
                String CREATIONDATE = leerProductos.get(3);


                productos.add(new Productos(msisdn, PRODUCT_ID, CREATIONDATE));

            }
            leerProductos.close();
            
			System.out.println("Comienza la lectura e inserción del archivo Productos\n");
				return productos;
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    
    
    public static void insertarSQLServer(List<Productos> productos) throws SQLException {
        System.out.println("\nArchivo leído correctamente \nSE VAN A INSERTAR: " + productos.size() + " REGISTROS\n");
        
        ConexionSQLServer sql = new ConexionSQLServer();
        Connection con = sql.conectarSQLServer();
        con.setAutoCommit(false); // Deshabilitamos el autocommit para manejar manualmente las transacciones

        // Consulta para eliminar todos los registros existentes
        String deleteQuery = "TRUNCATE TABLE SUDP.[EJEMPLO\\USUARIO].Demo_Producto";


        try (PreparedStatement deletePs = con.prepareStatement(deleteQuery)) {
            deletePs.executeUpdate();
            // The truncate is committed separately, so existing rows are lost even if the load
            // below fails.
            con.commit(); // Confirmar el borrado
            System.out.println("Registros existentes eliminados correctamente.");
        } catch (SQLException e) {
            // A failed truncate stops the load before any insert.
            con.rollback(); // Si ocurre algún error, revertimos la transacción
            System.out.println("Error al intentar eliminar registros existentes:" + e);
            throw e;
        }

        String query = "INSERT INTO SUDP.[EJEMPLO\\USUARIO].Demo_Producto (MSISDN, PRODUCT_ID, CREATIONDATE) VALUES(?,?,?)";
        
        try (PreparedStatement ps = con.prepareStatement(query)) {
            int batchSize = 100000; // Tamaño del batch
            int count = 0;

            for (int i = 0; i < productos.size(); i++) {
                ps.setString(1, productos.get(i).getMsisdn());
                ps.setInt(2, productos.get(i).getPRODUCT_ID());
                // The date is sent as text, so any conversion happens on the server side.
                ps.setString(3, productos.get(i).getCREATIONDATE());
                ps.addBatch();
                count++;

                // Flushes every 100000 rows and once more at the last row. For example, 150000
                // rows give two executes, at 100000 and at 150000.
                if (count % batchSize == 0 || count == productos.size()) {
                    ps.executeBatch();
                    // Committing per batch means a failure in a later batch leaves earlier batches
                    // stored. The rollback only covers the batch in progress.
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
            con.setAutoCommit(true); // Restablecer el autocommit después del proceso
        }
    }


}
