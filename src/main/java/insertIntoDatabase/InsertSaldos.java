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
 * Loads Saldos.csv and replaces the contents of Demo_Saldos with it. Unlike the other loaders, SQL
 * errors from the insert method are caught in main and printed.
 */
public class InsertSaldos {

    public static void main(String[] args) throws SQLException {
        List<Saldos> saldos = importarCSV();
        try {
            insertarSQLServer(saldos);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Column 0 is the msisdn and column 1 is the balance; any further columns are ignored. The
     * balance is kept as a string and stored without parsing.
     */
    public static List<Saldos> importarCSV() {
        List<Saldos> saldos = new ArrayList<>();
        try {
            // Saber en qué directorio estás ejecutando el programa
            System.out.println("Directorio actual: " + System.getProperty("user.dir"));
            
            // The path is absolute, so the printed working directory does not affect which file is
            // opened.
            CsvReader leerSaldos = new CsvReader("/Altamira/TEMP_DATA/Saldos.csv");
            leerSaldos.readHeaders();

            while (leerSaldos.readRecord()) {
                String msisdn = leerSaldos.get(0);
                String balance = leerSaldos.get(1);

                saldos.add(new Saldos(msisdn, balance));
            }
            leerSaldos.close();

            System.out.println("Comienza la lectura e inserción del archivo Saldos\n");
            return saldos;
        } catch (FileNotFoundException e) {
            // A missing file or a read error stops the program before the table is touched.
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void insertarSQLServer(List<Saldos> saldos) throws SQLException {
        System.out.println("\nArchivo leído correctamente \nSE VAN A INSERTAR: " + saldos.size() + " REGISTROS\n");

        ConexionSQLServer sql = new ConexionSQLServer();
        Connection con = sql.conectarSQLServer();
        con.setAutoCommit(false); // Deshabilitar el autocommit para manejar manualmente las transacciones

        // Consulta para eliminar todos los registros existentes
        String deleteQuery = "TRUNCATE TABLE SUDP.[EJEMPLO\\USUARIO].Demo_Saldos";

        // The truncate is committed on its own, before any insert, so a failed load leaves the
        // table empty or partly filled.
        try (PreparedStatement deletePs = con.prepareStatement(deleteQuery)) {
            deletePs.executeUpdate();
            con.commit(); // Confirmar el borrado
            System.out.println("Registros existentes eliminados correctamente.");
        } catch (SQLException e) {
            con.rollback(); // Si ocurre algún error, revertir la operación
            // The error goes on to main, and no row is inserted.
            System.out.println("Error al intentar eliminar registros existentes:" + e);
            throw e;
        }

        // Consulta de inserción
        String query = "INSERT INTO SUDP.[EJEMPLO\\USUARIO].Demo_Saldos (MSISDN, BALANCE) VALUES(?, ?)";

        try (PreparedStatement ps = con.prepareStatement(query)) {
            int batchSize = 100000; // Tamaño del batch, ajusta según sea necesario
            int count = 0;

            for (int i = 0; i < saldos.size(); i++) {
                ps.setString(1, saldos.get(i).getMsisdn());
                ps.setString(2, saldos.get(i).getBalance());
                ps.addBatch();
                count++;

                // A batch is sent every 100000 rows or at the last row. For example, 100001 rows
                // give a commit at 100000 and another at 100001.
                if (count % batchSize == 0 || count == saldos.size()) {
                    ps.executeBatch();
                    // Per-batch commits keep completed batches when a later batch fails.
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
            // Restored even after a failure. The connection itself stays open.
            con.setAutoCommit(true); // Restablecer el autocommit después del proceso
        }
    }
}
