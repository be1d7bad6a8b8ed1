/*
 * Keeps migration inputs and outputs as named binary files in the Files table of the database
 * behind the given data source. Readers fetch every row for a file name, join the chunks in part
 * order and inflate them as raw deflate data before a parser builds a configuration model. Writers
 * serialize a value into an in-memory list stream and insert its bytes as one new row. Whether the
 * table has a PartNo column is checked once through schema introspection, and that answer decides
 * both the read ordering and an extra insert column.
 */
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.migrationbuilder.IMigrationBuilder.UsageLevel;
import com._1c.dmf.migrator.ControlResult;
import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.sql.ISqlRowSet;
import com._1c.dmf.sql.SqlExpression;
import com._1c.dmf.sql.SqlIdentifier;
import com._1c.dmf.sql.operators.CreateTableOperator;
import com._1c.dmf.sql.operators.OrderItem;
import com._1c.dmf.sql.operators.TableReference;
import com._1c.dmf.sqlframework.ISqlConnection;
import com._1c.dmf.sqlframework.ISqlDataSource;
import com._1c.dmf.v8.integration.IConfigurationModelParser;
import com._1c.dmf.v8.internal.integration.dbschema.ISdblCommandSerializer;
import com._1c.dmf.v8.internal.integration.migrationlog.MigrationLog;
import com._1c.v8.core.streams.api.IListOutStream;
import com._1c.v8.core.streams.binary.BinaryOutStream;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.SetMultimap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import static com._1c.dmf.sql.SqlIdentifier.name;
import static com._1c.dmf.sql.expressions.SqlExpressions.column;
import static com._1c.dmf.sql.expressions.SqlExpressions.constant;
import static com._1c.dmf.sql.expressions.SqlExpressions.eq;
import static com._1c.dmf.sql.operators.SqlOperators.assign;
import static com._1c.dmf.sql.operators.SqlOperators.columns;
import static com._1c.dmf.sql.operators.SqlOperators.delete;
import static com._1c.dmf.sql.operators.SqlOperators.from;
import static com._1c.dmf.sql.operators.SqlOperators.insert;
import static com._1c.dmf.sql.operators.SqlOperators.into;
import static com._1c.dmf.sql.operators.SqlOperators.orderBy;
import static com._1c.dmf.sql.operators.SqlOperators.select;
import static com._1c.dmf.sql.operators.SqlOperators.table;
import static com._1c.dmf.sql.operators.SqlOperators.where;

public class Arguments implements IArguments {

	public static final String OLD_MODEL_FILE_NAME = "old_model.dmf";
	public static final String NEW_MODEL_FILE_NAME = "new_model.dmf";
	public static final String NEW_TABLES_FILE_NAME = "new_tables.dmf";
	public static final String CHANGED_TABLES_FILE_NAME = "changed_tables.dmf";
	public static final String MIGRATION_LOG_FILE_NAME = "migration_log.dmf";
	public static final String CONTROL_RESULTS_FILE_NAME = "control_results.dmf";
	public static final String ENTITIES_USAGES_FILE_NAME = "entities_usages.dmf";

	/**
	 * Names used by the insert, delete and introspection code; the PartNo column may be absent,
	 * which isFilePartMode detects.
	 */
	private static final String FILES_TABLE_NAME = "Files";
	private static final String PART_NO_COLUMN_NAME = "PartNo";

	private final ISqlDataSource sqlDataSource;
	private final ISdblCommandSerializer sdblCommandSerializer;
	private final IListStreamSerializer<MigrationLog> migrationLogSerializer;
	private final IListStreamSerializer<List<ControlResult>> controlResultsSerializer;
	private final IConfigurationModelParser configurationModelParser;
	/**
	 * Null until the first isFilePartMode call, then caches the introspection answer for the life
	 * of this object.
	 */
	private Boolean filePartMode;

	public Arguments(ISqlDataSource sqlDataSource, ISdblCommandSerializer sdblCommandSerializer,
			IListStreamSerializer<MigrationLog> migrationLogSerializer,
			IListStreamSerializer<List<ControlResult>> controlResultsSerializer,
			IConfigurationModelParser configurationModelParser
	) {
		Preconditions.checkNotNull(sqlDataSource, "sqlDataSource must not be null");
		Preconditions.checkNotNull(sdblCommandSerializer, "sdblCommandSerializer must not be null");
		Preconditions.checkNotNull(migrationLogSerializer, "migrationLogSerializer must not be null");
		Preconditions.checkNotNull(controlResultsSerializer, "controlResultsSerializer must not be null");
		Preconditions.checkNotNull(configurationModelParser, "configurationModelParser must not be null");

		this.sqlDataSource = sqlDataSource;
		this.sdblCommandSerializer = sdblCommandSerializer;
		this.migrationLogSerializer = migrationLogSerializer;
		this.controlResultsSerializer = controlResultsSerializer;
		this.configurationModelParser = configurationModelParser;
	}

	@Override
	public ConfigurationModel getOldModel() {
		return configurationModelParser.parse(getFile(OLD_MODEL_FILE_NAME));
	}

	@Override
	public ConfigurationModel getNewModel() {
		return configurationModelParser.parse(getFile(NEW_MODEL_FILE_NAME));
	}

	/**
	 * Deletes the five files a migration run produces but keeps both models, so the setters called
	 * afterwards do not add rows beside older rows of the same name.
	 */
	@Override
	public void clearBeforeNewMigration() {
		deleteFiles(
				NEW_TABLES_FILE_NAME,
				CHANGED_TABLES_FILE_NAME,
				MIGRATION_LOG_FILE_NAME,
				CONTROL_RESULTS_FILE_NAME,
				ENTITIES_USAGES_FILE_NAME
		);
	}

	@Override
	public void setNewTables(String newTables) {
		serializeToFile(NEW_TABLES_FILE_NAME, sdblCommandSerializer, newTables);
	}

	@Override
	public void setChangedTables(String changedTables) {
		serializeToFile(CHANGED_TABLES_FILE_NAME, sdblCommandSerializer, changedTables);
	}

	@Override
	public void setMigrationLog(MigrationLog migrationLog) {
		serializeToFile(MIGRATION_LOG_FILE_NAME, migrationLogSerializer, migrationLog);
	}

	@Override
	public void setControlResults(List<ControlResult> controlResults) {
		serializeToFile(CONTROL_RESULTS_FILE_NAME, controlResultsSerializer, controlResults);
	}

	@Override
	public void setEntitiesUsages(SetMultimap<UsageLevel, Entity> entitiesUsages) {
		// Writes one outer list holding three per-level lists in the fixed order ASSOCIATED,
		// RDBMS_ONLINE_SUPPORT, READ_ONLY_ACCESS; no level tag is written, so position alone
		// identifies each list. Any other level in the multimap is not written, and a level with
		// no entities gives an empty collection from the multimap and so a list whose count is 0.
		serializeToFile(
				ENTITIES_USAGES_FILE_NAME,
				(los, eu) -> {
					los.putBeginOfList();

					putEntities(los, eu.get(UsageLevel.ASSOCIATED));
					putEntities(los, eu.get(UsageLevel.RDBMS_ONLINE_SUPPORT));
					putEntities(los, eu.get(UsageLevel.READ_ONLY_ACCESS));

					los.putEndOfList();
				},
				entitiesUsages
		);
	}

	/**
	 * Each list starts with the entity count, then holds one sublist per entity of name, global
	 * flag and locality id; two entities give {2, {name, flag, id}, {name, flag, id}}.
	 */
	private void putEntities(IListOutStream los, Collection<Entity> entities) {
		IListStreamSerializer.putCountedList(los, entities, entity -> {
			los.put(entity.getName());
			los.put(entity.isGlobal());

			Long localityId = entity.getLocalityId();
			// A null locality id is written as 0; the conditional promotes both branches to long.
			los.put(localityId != null ? localityId : 0);
		});
	}

	/**
	 * Removes every file this class names, models included, unlike clearBeforeNewMigration.
	 */
	@Override
	public void destroy() {
		deleteFiles(
				OLD_MODEL_FILE_NAME,
				NEW_MODEL_FILE_NAME,
				NEW_TABLES_FILE_NAME,
				CHANGED_TABLES_FILE_NAME,
				MIGRATION_LOG_FILE_NAME,
				CONTROL_RESULTS_FILE_NAME,
				ENTITIES_USAGES_FILE_NAME
		);
	}

	/**
	 * The serializer writes into a BinaryOutStream over a byte buffer; the buffer is read only
	 * after the try block has closed that stream, and the bytes are inserted as they are in a
	 * single row.
	 */
	private <T> void serializeToFile(String fileName, IListStreamSerializer<T> serializer, T obj) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (IListOutStream los = new BinaryOutStream(buffer)) {
			serializer.serialize(los, obj);
		}
		insertFile(fileName, buffer.toByteArray());
	}

	/**
	 * Opens its own connection and selects BinaryData from every row whose FileName matches.
	 */
	private InputStream getFile(String fileName) {
		try (ISqlConnection sqlConnection = sqlDataSource.getSqlConnection()) {
			TableReference files = table("files");

			// Without a PartNo column no order is requested, so rows come back in whatever order
			// the database returns.
			List<OrderItem> orderByPartNo = isFilePartMode()
					? orderBy(column(files, PART_NO_COLUMN_NAME))
					: Collections.emptyList();

			List<byte[]> fileParts = Lists.newArrayList();
			try (ISqlRowSet rowSet = sqlConnection.executeQuery(
					select(
							columns(assign("data", column(files, "BinaryData"))),
							from(files),
							where(eq(column(files, "FileName"), constant(fileName))),
							orderByPartNo
					),
					Collections.emptyMap()
			)) {
				while (rowSet.next()) {
					fileParts.add(rowSet.getBytes(name("data")));
				}
			}
			// Chunks are joined in row order: parts of 3 and 5 bytes make an 8-byte array with the
			// second copied at offset 3; no matching row gives a zero-length array.
			byte[] file = new byte[fileParts.stream().mapToInt(ba -> ba.length).sum()];
			int pos = 0;
			for (byte[] filePart : fileParts) {
				System.arraycopy(filePart, 0, file, pos, filePart.length);
				pos += filePart.length;
			}
			// Inflater(true) expects raw deflate data with no zlib header or checksum;
			// decompression runs lazily as the caller reads from the in-memory array, so the
			// connection is not needed by then.
			return new InflaterInputStream(
					new ByteArrayInputStream(file),
					new Inflater(true)
			);
		}
	}

	/**
	 * Inserts one row with both timestamps set to the same current local time, Attributes 0 and
	 * DataSize equal to the byte count.
	 */
	private void insertFile(String fileName, byte[] bytes) {
		try (ISqlConnection sqlConnection = sqlDataSource.getSqlConnection()) {
			LocalDateTime now = LocalDateTime.now();
			ImmutableList.Builder<SqlIdentifier> columns = ImmutableList.builder();
			ImmutableList.Builder<SqlExpression> values = ImmutableList.builder();

			columns.add(name("FileName"));
			values.add(constant(fileName));
			columns.add(name("Creation"));
			values.add(constant(now));
			columns.add(name("Modified"));
			values.add(constant(now));
			columns.add(name("Attributes"));
			values.add(constant(0));
			columns.add(name("DataSize"));
			values.add(constant(bytes.length));
			columns.add(name("BinaryData"));
			values.add(constant(bytes));
			// In part mode the whole file is stored as part 0.
			if (isFilePartMode()) {
				columns.add(name(PART_NO_COLUMN_NAME));
				values.add(constant(0));
			}
			sqlConnection.update(
					insert(
							into(FILES_TABLE_NAME),
							columns.build(),
							values.build()
					)
			);
		}
	}

	/**
	 * Uses one connection for all names and issues one delete per name, which removes every part
	 * row of that name; a name with no rows deletes nothing.
	 */
	private void deleteFiles(String... fileNames) {
		try (ISqlConnection sqlConnection = sqlDataSource.getSqlConnection()) {
			for (String fileName : fileNames) {
				sqlConnection.update(
						delete(
								from(FILES_TABLE_NAME),
								where(eq(column(null, "FileName"), constant(fileName)))
						)
				);
			}
		}
	}

	/**
	 * True only if a table named Files exists and has a PartNo column; otherwise false.
	 */
	private boolean isFilePartMode() {
		if (filePartMode == null) {
			filePartMode = sqlDataSource.getIntrospection()
					.getTables().stream()
					.filter(table -> table.getTableName().equals(name(FILES_TABLE_NAME)))
					.map(CreateTableOperator::getColumns)
					.flatMap(Collection::stream)
					.anyMatch(column -> column.getName().equals(name(PART_NO_COLUMN_NAME)));
		}
		return filePartMode;
	}

}
