/*
 * Holds one answer to one exam question in private fields with getters and setters, along with its
 * ids, whether it was submitted, and whether it was right and its score.
 */
package cn.com.telnevan.i.bean.my_study.exam;

public class ExamResultDetail {

    private long id;
    private long questionId;
    private String answer;
    /**
     * A primitive field, so it starts false until setSubmited(true) is called.
     */
    private boolean submited;

    public long getId() {
        return id;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Unlike id and questionId, this id is kept as a String, so no numeric conversion is done
     * here.
     */
    private String userExamId;

    public String getUserExamId() {
        return userExamId;
    }

    public void setUserExamId(String userExamId) {
        this.userExamId = userExamId;
    }

    public boolean isSubmited() {
        return submited;
    }

    public void setSubmited(boolean submited) {
        this.submited = submited;
    }

    /**
     * Kept as a separate long beside questionId; setting one never updates the other.
     */
    private long paperSuitQuestionId;

    public long getPaperSuitQuestionId() {
        return paperSuitQuestionId;
    }

    public void setPaperSuitQuestionId(long paperSuitQuestionId) {
        this.paperSuitQuestionId = paperSuitQuestionId;
    }

    /**
     * These are boxed types, unlike the other fields, so they start null and stay null until set.
     * Callers that unbox getRight or getScore must check for null first.
     */
    private Boolean right;
    private Float score;

    public Boolean getRight() {
        return right;
    }

    public Float getScore() {
        return score;
    }

    public void setRight(Boolean right) {
        this.right = right;
    }

    public void setScore(Float score) {
        this.score = score;
    }
}
