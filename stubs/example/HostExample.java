/*
 * Stands in for the host platform: stores two model files raw-deflated in an H2 Files table and
 * runs the stages. Arguments: OLD NEW [revert].
 */
package example;

import com._1c.dmf.common.DatabaseType;
import com._1c.dmf.common.locale.LocaleOptions;
import com._1c.dmf.sqlframework.JdbcSqlDataSource;
import com._1c.dmf.v8.integration.IDmfService;
import com._1c.dmf.v8.internal.integration.IntegrationModule;
import com.google.inject.Guice;

import java.io.FileInputStream;
import java.sql.*;
import java.util.zip.*;

public class HostExample {

	public static void main(String[] args) throws Exception {
		String url = "jdbc:h2:mem:host;DB_CLOSE_DELAY=-1";
		Connection files = createFiles(url);
		store(files, "old_model.dmf", deflate(args[0]), 0);
		store(files, "new_model.dmf", deflate(args[1]), 0);
		var service = Guice.createInjector(new IntegrationModule()).getInstance(IDmfService.class);
		var dataSource = new JdbcSqlDataSource(url);
		System.out.println(service.prepareMigration(dataSource, DatabaseType.H2, new LocaleOptions()));
		print(files, "prepareMigration");
		service.executeMigration(dataSource);
		print(files, "executeMigration");
		service.commitMigration(dataSource);
		print(files, "commitMigration");
		if (args.length > 2 && args[2].equals("revert")) {
			service.revertMigration(dataSource);
			print(files, "revertMigration");
		} else {
			service.deleteDeprecatedObjects(dataSource);
			print(files, "deleteDeprecatedObjects");
		}
	}

	public static Connection createFiles(String url) throws Exception {
		Connection files = DriverManager.getConnection(url);
		files.createStatement().execute("CREATE TABLE Files(FileName VARCHAR(99), Creation TIMESTAMP,"
				+ " Modified TIMESTAMP, Attributes INT, DataSize INT, BinaryData BLOB, PartNo INT)");
		return files;
	}

	public static byte[] deflate(String path) throws Exception {
		return new DeflaterInputStream(new FileInputStream(path), new Deflater(9, true)).readAllBytes();
	}

	public static void store(Connection files, String fileName, byte[] data, int partNo) throws Exception {
		var insert = files.prepareStatement("INSERT INTO Files VALUES (?, NOW(), NOW(), 0, ?, ?, ?)");
		insert.setString(1, fileName);
		insert.setInt(2, data.length);
		insert.setBytes(3, data);
		insert.setInt(4, partNo);
		insert.executeUpdate();
	}

	private static void print(Connection files, String stage) throws Exception {
		var rows = files.createStatement().executeQuery("SELECT FileName, DataSize FROM Files");
		System.out.println(stage);
		while (rows.next()) {
			System.out.println("  " + rows.getString(1) + " " + rows.getInt(2));
		}
	}

}
