/*
 * Declares storage operations for per-question exam answers: list by user exam id with an optional
 * submitted filter, save or update one answer, and delete one.
 */
package cn.com.telnevan.i.dao;

import cn.com.telnevan.i.bean.my_study.exam.ExamResultDetail;

import java.util.List;

public interface ExamResultDetailDao {
	List<ExamResultDetail> listAnswerByUserExamId(String userExamId, Boolean submit);
	void saveOrUpdateAnswer(String userExamId, long paperSuitQuestionId, long questionId, String answer, boolean submited);
	void delete(String userExamId, long questionId);
}
