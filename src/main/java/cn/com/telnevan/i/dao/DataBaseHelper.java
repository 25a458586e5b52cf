/*
 * Opens the SQLite file eplatform_exam.db at schema version 1 and defines its one exam_detail
 * table of per-question answers. Subclasses get a writable handle from opendb and release it with
 * closedb; opendb stores the handle in a field that closedb reads.
 */
package cn.com.telnevan.i.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "eplatform_exam.db";
	protected static final String TABLE_EXAM_DETAIL = "exam_detail";
	
	/**
	 * Holds the handle most recently returned by opendb, so closedb closes only that one.
	 */
	private SQLiteDatabase db;
	
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}
	
	protected SQLiteDatabase opendb()
	{
		db=this.getWritableDatabase();
		return db;
	}
	
	protected void closedb()
	{
		if( db!=null )
			db.close() ;
	}
	
	private static final String CREATE_TABLE_DETAIL = "CREATE TABLE "+TABLE_EXAM_DETAIL
			+" (id INTEGER PRIMARY KEY autoincrement,userExamId varchar(50),paperSuitQuestionId INTEGER,"
			+"questionId INTEGER,answer varchar(10),submited INTEGER)";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 在DBHelper中创建表
		db.execSQL(CREATE_TABLE_DETAIL);
	}
	
	/**
	 * On any version change the table is dropped and recreated, so every stored answer is lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 更新数据库版本，只是简单的删除旧表，创建新表
		db.execSQL("DROP TABLE IF EXISTS "+ TABLE_EXAM_DETAIL);
		db.execSQL(CREATE_TABLE_DETAIL);
	}

}
