package io.students.syouwan.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import io.students.syouwan.MainActivity;
import io.students.syouwan.stubs.camera.Camera;

/**
 * The stand-in phone: runs the app in Robolectric against the stubs backend and takes a user's
 * commands from standard input, one a line: tap TEXT-OR-ID, type ID TEXT, scroll ID (moves the
 * list with that id one screen down, its last visible row to the top), pick FILE (answers a
 * request for a picture), camera FILE or camera qr TEXT (shows the camera an image, or a QR code
 * of the text), back, screen, quit; a command's text is the rest of the line as typed. After each
 * it prints the top screen's visible texts and ids, a view a line, a line break in a text as \n.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Intent pendingPick;
    private String lastToast;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Phone.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("backend.port", 0));
        System.setProperty("api.base", backend.base());
        System.out.println("backend: " + backend.base());
        open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty()) {
                continue;
            }
            try {
                if (!command(words)) {
                    break;
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
            print();
        }
        backend.stop();
    }

    /** Carries out one command; false to stop. */
    private boolean command(String[] words) throws Exception {
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.split("\\s+", 2);
        switch (words[0]) {
            case "tap":
                View view = find(root(), rest);
                if (view == null) {
                    System.out.println("! nothing shows " + rest);
                    break;
                }
                click(view);
                break;
            case "type":
                ((EditText) find(root(), args[0])).setText(args.length > 1 ? args[1] : "");
                break;
            case "scroll":
                View found = find(root(), rest);
                if (!(found instanceof AbsListView)) {
                    System.out.println("! no list shows " + rest);
                    break;
                }
                AbsListView list = (AbsListView) found;
                // a finger puts the phone in touch mode, where no row stays selected to pull the list back
                list.getViewRootImpl().touchModeChanged(true);
                shadowOf(Looper.getMainLooper()).idle();
                View last = list.getChildAt(list.getChildCount() - 1);
                list.scrollListBy(last == null || last.getTop() <= 0 ? list.getHeight() : last.getTop());
                break;
            case "pick":
                if (pendingPick == null) {
                    System.out.println("! no screen asks for a picture");
                    break;
                }
                shadowOf(top()).receiveResult(pendingPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(rest))));
                pendingPick = null;
                break;
            case "camera":
                if (!show(args[0].equals("qr") ? qr(args[1]) : ImageIO.read(new File(rest)))) {
                    System.out.println("! no screen has the camera open");
                }
                break;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    top().onBackPressed();
                }
                break;
            case "screen":
                break;
            case "quit":
                return false;
            default:
                System.out.println("! commands: tap TEXT-OR-ID, type ID TEXT, scroll ID, pick FILE, camera FILE, camera qr TEXT, back, screen, quit");
        }
        return true;
    }

    /** Clicks the view, the list row that holds it, or its nearest clickable parent. */
    public static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** An image of a QR code of the text, made with zxing's writer. */
    public static BufferedImage qr(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        return image;
    }

    /** Shows the camera the image; false when no screen has it open. */
    public static boolean show(BufferedImage image) {
        int width = image.getWidth();
        return Camera.show(width, image.getHeight(), image.getRGB(0, 0, width, image.getHeight(), null, 0, width));
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    private void open(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app work for a while: runs its main thread, opens started screens, closes finished ones. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (started.getComponent() == null) {
                    pendingPick = started;
                    System.out.println("(" + started.getAction() + ": answer with pick FILE)");
                } else {
                    open(started);
                }
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
            if (stack.isEmpty()) {
                System.out.println("(the app has closed)");
                System.exit(0);
            }
            Thread.sleep(25);
        }
    }

    private void print() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
        System.out.println("== " + top().getClass().getSimpleName());
        print(root(), "");
        System.out.println("==");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? shown((TextView) view) : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + id + (view instanceof EditText ? " [" + text + "]" : text.isEmpty() ? "" : " " + text));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
            }
        }
    }

    /** The view's text as printed: on one line, a line break as \n. */
    private static String shown(TextView view) {
        return view.getText().toString().replace("\n", "\\n");
    }

    /** The visible view with the id name or the text as printed. */
    private static View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f && key.equals(view.getResources().getResourceEntryName(view.getId()))
                || view instanceof TextView && key.equals(shown((TextView) view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
