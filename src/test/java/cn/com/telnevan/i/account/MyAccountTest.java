package cn.com.telnevan.i.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.fragment.my_account.MyAccountFragment;

import static org.junit.Assert.assertTrue;

public class MyAccountTest extends AppTestBase {

    @Test
    public void probe() {
        MainActivity main = startApp();
        main.findViewById(R.id.tab_account).performClick();
        idle();
        View v = main.getSupportFragmentManager().findFragmentByTag("3").getView();
        System.out.println("TEXTS:\n" + texts(v));
        login("student", "abc123");
        idle();
        System.out.println("TEXTS2:\n" + texts(v));
        RecyclerView rv = v.findViewById(R.id.recycle_view_menu);
        System.out.println("children " + rv.getChildCount());
    }
}
