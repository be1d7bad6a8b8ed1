/*
 * Runs each stage, and the rules they rest on, on the example's Files table.
 */
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.common.DatabaseType;
import com._1c.dmf.common.locale.LocaleOptions;
import com._1c.dmf.sqlframework.JdbcSqlDataSource;
import com._1c.dmf.v8.integration.IDmfService;
import com.google.inject.Guice;
import org.junit.Test;

import java.sql.Connection;
import java.util.Arrays;

import static example.HostExample.*;
import static org.junit.Assert.*;

/**
 * Each test instance gets its own H2 database, injector and connection, so state such as the
 * Migrator singleton does not carry over between tests.
 */
public class DmfServiceTest {

	/**
	 * JUnit makes a new instance for each test method, and this shared counter gives every
	 * instance a distinct database name.
	 */
	private static int databases;

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes. This
	 * is needed because JdbcSqlDataSource opens and closes a new connection on each call.
	 */
	private final String url = "jdbc:h2:mem:test" + databases++ + ";DB_CLOSE_DELAY=-1";
	private final IDmfService service = Guice.createInjector(new IntegrationModule()).getInstance(IDmfService.class);
	private final JdbcSqlDataSource dataSource = new JdbcSqlDataSource(url);
	/**
	 * Field initializers run in declaration order, so url is set before createFiles uses it.
	 */
	private final Connection files = createFiles(url);

	/**
	 * The constructor must declare throws Exception because the field initializer calling
	 * createFiles can throw a checked exception.
	 */
	public DmfServiceTest() throws Exception {
	}

	/**
	 * The old model always comes from old_model.txt, and the argument picks the new one, so
	 * passing "old_model" makes both models equal.
	 */
	private boolean prepare(String newModel) throws Exception {
		store(files, "old_model.dmf", deflate("stubs/old_model.txt"), 0);
		store(files, "new_model.dmf", deflate("stubs/" + newModel + ".txt"), 0);
		return prepare();
	}

	/**
	 * This stores nothing, so it relies on model rows left by an earlier store or prepare call.
	 */
	private boolean prepare() {
		return service.prepareMigration(dataSource, DatabaseType.H2, new LocaleOptions());
	}

	/**
	 * The bytes are decoded with the platform default charset. If no row matches, next() returns
	 * false and getBytes throws instead of returning null.
	 */
	private String file(String fileName) throws Exception {
		var query = files.prepareStatement("SELECT BinaryData FROM Files WHERE FileName = ?");
		query.setString(1, fileName);
		var rows = query.executeQuery();
		rows.next();
		return new String(rows.getBytes(1));
	}

	/**
	 * The condition is pasted into the SQL text as is, and count("TRUE") counts every row in
	 * Files.
	 */
	private int count(String where) throws Exception {
		var rows = files.createStatement().executeQuery("SELECT COUNT(*) FROM Files WHERE " + where);
		rows.next();
		return rows.getInt(1);
	}

	@Test
	public void prepareStoresTheChanges() throws Exception {
		assertTrue(prepare("new_model"));
		assertTrue(file("new_tables.dmf").contains("Catalog.Clients"));
		assertTrue(file("changed_tables.dmf").contains("Document.Order"));
		// Register.Stock only has to appear in the log, which also holds removed entities; the two
		// table files list only added and changed ones.
		assertTrue(file("migration_log.dmf").contains("Register.Stock"));
		assertNotNull(file("entities_usages.dmf"));
	}

	@Test
	public void executeStoresControlResultsAndCommitKeepsEveryFile() throws Exception {
		prepare("new_model");
		service.executeMigration(dataSource);
		assertTrue(file("control_results.dmf").contains("Catalog.Clients"));
		service.commitMigration(dataSource);
		// The seven rows are the two models and the four files from prepare, plus
		// control_results.dmf from execute.
		assertEquals(7, count("TRUE"));
	}

	@Test
	public void bothEndingsDeleteEveryFile() throws Exception {
		prepare("new_model");
		service.deleteDeprecatedObjects(dataSource);
		// Deleting deprecated objects removes the model rows too, so the second prepare below
		// stores both models again.
		assertEquals(0, count("TRUE"));
		prepare("new_model");
		service.revertMigration(dataSource);
		assertEquals(0, count("TRUE"));
	}

	@Test
	public void modelPartsAreReadInPartOrder() throws Exception {
		byte[] model = deflate("stubs/old_model.txt");
		// The compressed model is split at byte 20, and the later part is inserted first, so
		// prepare must order parts by number before it can inflate the model.
		store(files, "old_model.dmf", Arrays.copyOfRange(model, 20, model.length), 1);
		store(files, "old_model.dmf", Arrays.copyOf(model, 20), 0);
		store(files, "new_model.dmf", deflate("stubs/new_model.txt"), 0);
		assertTrue(prepare());
		// Only the part-1 row of old_model.dmf has PartNo other than 0, so the model is not
		// rewritten as one part.
		assertEquals(1, count("PartNo <> 0"));
	}

	@Test
	public void filesWithoutPartNoWork() throws Exception {
		prepare("new_model");
		// The first prepare left both models stored, so this second prepare must read them from a
		// Files table that no longer has a PartNo column.
		files.createStatement().execute("ALTER TABLE Files DROP COLUMN PartNo");
		assertTrue(prepare());
	}

	@Test
	public void equalModelsNeedNoMigration() throws Exception {
		// When the models are equal, prepareMigration returns false.
		assertFalse(prepare("old_model"));
	}

	@Test
	public void secondPrepareLeavesOneRowPerFile() throws Exception {
		prepare("new_model");
		prepare();
		// A second prepare on the same stored models must replace its four files rather than add
		// rows, so the total stays at six.
		assertEquals(6, count("TRUE"));
	}

	@Test
	public void nullDataSourceIsRefused() {
		// The exact message is asserted, so changing the text of the service's null check breaks
		// this test.
		assertEquals("sqlDataSource must not be null",
				assertThrows(NullPointerException.class, () -> service.executeMigration(null)).getMessage());
	}

}
