/*
 * Reads and writes per-question exam answers in the exam_detail table, with one row per user exam
 * id and question id. Each public method opens the database through the inherited opendb and
 * closes it before returning, so no handle is kept between calls. saveOrUpdateAnswer first calls
 * findByExamAndQuestion, which opens and closes its own handle, and then updates the matching row
 * or inserts a new one.
 */
package cn.com.telnevan.i.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.telnevan.i.bean.my_study.exam.ExamResultDetail;

import java.util.ArrayList;
import java.util.List;

public class ExamResultDetailDaoImpl extends DataBaseHelper implements ExamResultDetailDao {

	public ExamResultDetailDaoImpl(Context context) {
		super(context);
	}

	@Override
	public List<ExamResultDetail> listAnswerByUserExamId(String userExamId,Boolean submit) {
		SQLiteDatabase db = opendb() ;
		List<ExamResultDetail> resultDetails = new ArrayList<ExamResultDetail>();
		// The submitted condition is added as a literal 1 or 0 only when submit is non-null. For
		// example, submit=true gives userExamId=? and submited=1, while null returns both
		// submitted and unsubmitted rows.
		Cursor cursor = db.query(TABLE_EXAM_DETAIL,
				new String[] {"id","userExamId","paperSuitQuestionId","questionId","answer","submited"},
				"userExamId=?" + (( submit==null )?"" :(" and submited="+(submit?1:0))),
				new String[]{String.valueOf(userExamId)}, null, null, null);
		while(cursor.moveToNext()) {
			ExamResultDetail resultDetail = new ExamResultDetail();
			resultDetail.setId(cursor.getLong(0));
			resultDetail.setUserExamId(cursor.getString(1));
			resultDetail.setPaperSuitQuestionId(cursor.getLong(2));
			resultDetail.setQuestionId(cursor.getLong(3));
			resultDetail.setAnswer(cursor.getString(4));
			// The column is written as 1 or 0, so any other integer reads as false.
			resultDetail.setSubmited(cursor.getInt(5)==1); 
			resultDetails.add(resultDetail);
		}
		cursor.close();
		db.close();
		return resultDetails;
	}
	
	@Override
	public void saveOrUpdateAnswer(String userExamId, long paperSuitQuestionId,
			long questionId, String answer, boolean submit) {
		long id = findByExamAndQuestion(userExamId, questionId);
		SQLiteDatabase db = opendb() ;
		// An id of 0 means no row matched, because the autoincrement ids start at 1.
		if( id > 0 ){
			// This updates every row with this user exam and question pair, not only the id that
			// was found, and it also replaces paperSuitQuestionId.
			db.execSQL("update "+TABLE_EXAM_DETAIL+" set answer=?, paperSuitQuestionId=?, submited=? " +
					"where userExamId=? and questionId=?",new Object[]{ answer,paperSuitQuestionId,(submit ? 1:0),userExamId,questionId});
		}
		else{
			ContentValues cv = new ContentValues();
			cv.put("userExamId", userExamId);
			cv.put("paperSuitQuestionId", paperSuitQuestionId);
			cv.put("questionId", questionId);
			cv.put("answer", answer);
			cv.put("submited", (submit?1:0));
			db.insert(TABLE_EXAM_DETAIL, null, cv );
		}
		db.close();
	}
	
	protected long findByExamAndQuestion(String userExamId,long questionId)
	{
		SQLiteDatabase db = opendb() ;
		// Stays 0 when nothing matches. If several rows match, the first row the cursor returns is
		// used.
		long id = 0 ;
		Cursor cursor = db.query(TABLE_EXAM_DETAIL,
				new String[] {"id"}, "userExamId=? and questionId=? ",
				new String[]{userExamId,String.valueOf(questionId)}, null, null, null);
		if( cursor.moveToFirst()){
			id = cursor.getLong(0) ;
		}
		cursor.close();
		db.close();
		return id ;
	}

	@Override
	public void delete(String userExamId, long questionId) {
		SQLiteDatabase db = opendb() ;
		db.execSQL("delete from "+TABLE_EXAM_DETAIL+" where userExamId=? and questionId=?",
				new Object[]{userExamId, questionId});
		db.close() ;
	}

}
