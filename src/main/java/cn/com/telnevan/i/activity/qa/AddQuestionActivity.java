/*
 * Hosts one of three question screens inside an empty frame layout, choosing the fragment from the
 * integer questionType extra: 0 for a new common question, 1 for a follow-up question, 2 for an
 * answer. Every fragment receives the intent's class id, admin and teacher flags and the voice and
 * video record paths. Follow-ups and answers also get the question id, and answers get the user
 * type as well. On a fresh start the chosen fragment is loaded as the root. After recreation, the
 * type stored by onSaveInstanceState picks which fragment class to look up in the existing stack.
 */
package cn.com.telnevan.i.activity.qa;

import android.os.Bundle;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.fragment.my_study.child.qa.AnswerFragment;
import cn.com.telnevan.i.fragment.my_study.child.qa.CommonAddQuestionFragment;
import cn.com.telnevan.i.fragment.my_study.child.qa.SuperadditionQuestionFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 新增常规问题、追加提问和回答问题界面
 */
public class AddQuestionActivity extends BaseActivity {

    /**
     * Extra keys callers use when starting this activity. KEY_QUESTIONTYPE also names the
     * saved-state entry, and other screens reuse KEY_QUESTIONID when passing a question id.
     */
    public static String KEY_QUESTIONTYPE = "questionType";
    public static String KEY_ADMIN = "admin";
    public static String KEY_ISTEACHER = "isTeacher";
    public static String KEY_VOICE_RECORD_PATH = "audio_record_path";
    public static String KEY_VIDEO_RECORD_PATH = "video_record_path";
    public static String KEY_CLASS_ID = "KEY_CLASS_ID";
    public static String KEY_QUESTIONID = "questionId";
    public static String KEY_USERTYPE = "userType";
    /**
     * Set either by creating a new fragment on a fresh start or, after recreation, by finding the
     * existing one by class.
     */
    private SupportFragment fragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        // Only a fresh start builds a fragment. On recreation the already restored fragment is
        // looked up instead, so a second root is not loaded.
        if (savedInstanceState == null) {
            //新增常规问题
            if (getIntent().getIntExtra(KEY_QUESTIONTYPE, -1) == 0) {
                fragment = CommonAddQuestionFragment.newInstance(getIntent().getStringExtra(KEY_CLASS_ID),
                        getIntent().getBooleanExtra(KEY_ADMIN, false),
                        getIntent().getBooleanExtra(KEY_ISTEACHER, false),
                        getIntent().getStringExtra(KEY_VOICE_RECORD_PATH),
                        getIntent().getStringExtra(KEY_VIDEO_RECORD_PATH));

            //新增追加问题
            } else if (getIntent().getIntExtra(KEY_QUESTIONTYPE, -1) == 1) {
                fragment = SuperadditionQuestionFragment.newInstance(
                        getIntent().getStringExtra(KEY_CLASS_ID),
                        getIntent().getBooleanExtra(KEY_ADMIN, false),
                        getIntent().getBooleanExtra(KEY_ISTEACHER, false),
                        getIntent().getStringExtra(KEY_VOICE_RECORD_PATH),
                        getIntent().getStringExtra(KEY_VIDEO_RECORD_PATH),
                        getIntent().getStringExtra(KEY_QUESTIONID));
            }
            //新增回答问题
            else if (getIntent().getIntExtra(KEY_QUESTIONTYPE, -1) == 2){
                fragment = AnswerFragment.newInstance(
                        getIntent().getStringExtra(KEY_CLASS_ID),
                        getIntent().getBooleanExtra(KEY_ADMIN, false),
                        getIntent().getBooleanExtra(KEY_ISTEACHER, false),
                        getIntent().getStringExtra(KEY_VOICE_RECORD_PATH),
                        getIntent().getStringExtra(KEY_VIDEO_RECORD_PATH),
                        getIntent().getStringExtra(KEY_QUESTIONID),getIntent().getIntExtra(KEY_USERTYPE, -1));
            }else {
                // Any other type, including a missing extra, returns without loading anything, so
                // the activity stays open with an empty layout.
                return;
            }

            // If loading the root fragment throws, the stack trace is printed and the activity
            // closes instead of staying blank.
            try {
                loadRootFragment(R.id.frame_layout_empty, fragment);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            // Reads the type written by onSaveInstanceState. A value of -1 or any unknown value
            // leaves fragment unset.
            if (savedInstanceState.getInt(KEY_QUESTIONTYPE, -1) == 0) {
                fragment = findFragment(CommonAddQuestionFragment.class);

            }else if (savedInstanceState.getInt(KEY_QUESTIONTYPE, -1) == 1) {
                fragment = findFragment(SuperadditionQuestionFragment.class);

            }else if (savedInstanceState.getInt(KEY_QUESTIONTYPE, -1) == 2) {
                fragment = findFragment(AnswerFragment.class);

            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The type is copied from the intent into the bundle before the superclass saves fragment
        // state. For example, an activity started with questionType 1 saves 1, and after
        // recreation onCreate calls findFragment(SuperadditionQuestionFragment.class).
        outState.putInt(KEY_QUESTIONTYPE, getIntent().getIntExtra(KEY_QUESTIONTYPE, -1));
        super.onSaveInstanceState(outState);
    }
}
