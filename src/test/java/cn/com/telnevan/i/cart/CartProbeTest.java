package cn.com.telnevan.i.cart;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.account.TrolleyActivity;
import cn.com.telnevan.i.activity.account.order.CreateOrderActivity;

public class CartProbeTest extends AppTestBase {
    @Test
    public void probe() throws Exception {
        JSONObject c = new JSONObject();
        c.put("Id", 1); c.put("UserId", 1); c.put("ClassGradeId", "1001"); c.put("SchoolId", ""); c.put("Courses", new JSONArray());
        server.table("carts").add(c);
        server.db.put("cartSeq", 1);
        MainActivity main = startApp();
        login("student", "abc123");
        main.findViewById(R.id.tab_account).performClick();
        idle();
        Thread.sleep(500); idle();
        System.out.println("ACCOUNT:\n" + texts(main.getWindow().getDecorView()));
        main.findViewById(R.id.ll_trolley).performClick();
        TrolleyActivity t = next(main, TrolleyActivity.class);
        Thread.sleep(1000); idle();
        System.out.println("CART:\n" + texts(t.getWindow().getDecorView()));
        t.findViewById(R.id.btn_pay).performClick();
        CreateOrderActivity o = next(t, CreateOrderActivity.class);
        Thread.sleep(1000); idle();
        System.out.println("ORDER:\n" + texts(o.getWindow().getDecorView()));
        o.findViewById(R.id.button_ok).performClick();
        Thread.sleep(1000); idle();
        cn.com.telnevan.i.activity.account.order.PayActivity pay = next(o, cn.com.telnevan.i.activity.account.order.PayActivity.class);
        Thread.sleep(1000); idle();
        System.out.println("PAY:\n" + texts(pay.getWindow().getDecorView()) + server.table("orders"));
        pay.findViewById(R.id.layout_zfb).performClick();
        Thread.sleep(1000); idle();
        System.out.println("PAY2:\n" + server.table("orders"));
        final Object[] ev = {null};
        cn.com.telnevan.i.utils.RxBus.getDefault().toObserverable(cn.com.telnevan.i.event.PayResultEvent.class).subscribe(e -> ev[0] = e.code + "/" + e.isSuccess + " on " + Thread.currentThread().getName());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        System.out.println("CLOCK " + android.os.SystemClock.elapsedRealtime());
        long t0 = System.currentTimeMillis();
        pay.findViewById(R.id.btn).performClick();
        for (int i = 0; i < 60 && ev[0] == null; i++) { Thread.sleep(500); idle(); }
        for (Thread th : Thread.getAllStackTraces().keySet()) { StackTraceElement[] st = th.getStackTrace(); for (StackTraceElement e : st) if (e.getClassName().contains("alipay")) { System.out.println("THREAD " + th + java.util.Arrays.toString(st).replace(", ", "\n")); break; } }
        System.out.println("NEXTSTARTED: " + org.robolectric.Shadows.shadowOf(pay).getNextStartedActivity()+ " / " + org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        System.out.println("EVENT " + ev[0] + " after ms " + (System.currentTimeMillis() - t0) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 20; i++) { Thread.sleep(1000); idle(); }
        System.out.println("PAY3:\n" + texts(pay.getWindow().getDecorView()) + server.table("orders"));
        System.out.println("NEXT: " + org.robolectric.Shadows.shadowOf(pay).getNextStartedActivity());
        for (Thread th : Thread.getAllStackTraces().keySet()) { StackTraceElement[] st = th.getStackTrace(); for (StackTraceElement e : st) if (e.getClassName().contains("alipay")) { System.out.println("THREAD " + th + java.util.Arrays.toString(st)); break; } }
    }
}
