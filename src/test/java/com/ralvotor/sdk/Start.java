/*
 * Drives the app under Robolectric from a text script, one command per line, standing in for the
 * game's side. It first turns the start.meta property into key/value manifest meta-data and opens
 * a GameSession with it. Each script line then becomes a call into the session's UnityInterface, a
 * UI action, a change to the stub server's replies, or a printed observation starting with "= ".
 * The rid, token, user and cno values returned by the "user" and "order" commands are kept and
 * pasted into later lines as $name.
 */
package com.ralvotor.sdk;

import static org.robolectric.Shadows.shadowOf;

import com.alrerix.package_.network.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServerStub;

/**
 * The start: runs the app under Robolectric and plays the game's side from a script, one command
 * a line (see README.md). Run it with
 * {@code mvn -B test -Dtest=Start -Dstart.script=scripts/start.txt}, with
 * {@code -Dstart.meta=KEY=VALUE,…} for manifest meta-data.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class Start {
    /**
     * Values captured from stub server replies and kept for the rest of the run; a later "user" or
     * "order" overwrites the earlier value under the same key.
     */
    private final Map<String, String> vars = new HashMap<>();

    @Test
    public void run() throws Exception {
        String script = System.getProperty("start.script", "scripts/start.txt");
        // -Dstart.meta=KEY=VALUE,KEY=VALUE: manifest meta-data for this run, as a build with them
        List<String> meta = new java.util.ArrayList<>();
        // The value is cut at the first "=", so "A=1,B=x=y" gives A→1 and B→x=y. A pair with no
        // "=" is dropped, and the default "" adds nothing. A value cannot hold a comma.
        for (String pair : System.getProperty("start.meta", "").split(",")) {
            if (pair.contains("=")) {
                meta.add(pair.substring(0, pair.indexOf('=')));
                meta.add(pair.substring(pair.indexOf('=') + 1));
            }
        }
        // meta alternates key and value, which is the form GameSession receives here.
        GameSession game = new GameSession(meta.toArray(new String[0]));
        // The finally block stops the session even when reading the script or running any command
        // throws.
        try {
            for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Substitution is plain text replacement in HashMap order, so "$ridX" becomes the
                // rid followed by X. It runs after blank and "#" lines are skipped.
                for (Map.Entry<String, String> v : vars.entrySet()) {
                    line = line.replace("$" + v.getKey(), v.getValue());
                }
                System.out.println("> " + line);
                run(game, line);
            }
        } finally {
            game.stop();
        }
    }

    private void run(final GameSession game, String line) throws Exception {
        // Splits at the first space only: word[0] is the command and arg is the rest. With no
        // argument, arg is "" and args is [""].
        String[] word = line.split(" ", 2);
        final String arg = word.length > 1 ? word[1] : "";
        final String[] args = arg.split(" ");
        final UnityInterface unity = game.unity;
        switch (word[0]) {
            case "init": game.call(unity::init); break;
            case "login": game.call(unity::login); break;
            case "logout": game.call(unity::logout); break;
            case "switchAccount": game.call(unity::switchAccount); break;
            case "exitSDK": game.call(unity::exitSDK); break;
            case "pay": game.call(() -> unity.pay(arg)); break;
            case "extEventFunc": game.call(() -> unity.extEventFunc(arg)); break;
            case "extFuncInterface":
                // The first word is parsed as the number, and the text after it keeps its inner
                // spaces, so "extFuncInterface 3 a b" passes 3 and "a b".
                game.call(() -> unity.extFuncInterface(Integer.parseInt(args[0]), args.length > 1 ? arg.substring(args[0].length() + 1) : ""));
                break;
            case "extFunctionSupport":
                // Prints the returned value; the second argument is always "".
                game.call(() -> System.out.println("= " + unity.extFunctionSupport(Integer.parseInt(args[0]), "")));
                break;
            case "click": game.click(arg); break;
            case "link": game.link(arg); break;
            case "tap":
                // Checks for the float ball first, so a script can tap when none is shown and get
                // a printed line instead of a call on null.
                if (com.alrerix.package_.floatview.SupportHelper.floatView == null) {
                    System.out.println("= no float ball");
                } else {
                    game.tapBall();
                }
                break;
            case "tap-badge": game.tap(com.alrerix.package_.floatwindow.FloatWindowManager.floatView); break;
            case "toast": System.out.println("= " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); break;
            case "outside":
                for (android.content.Intent intent : game.outside) {
                    System.out.println("= " + intent.getAction() + " " + intent.getDataString());
                }
                break;
            case "back": game.call(() -> game.top().onBackPressed()); break;
            case "wait": game.waitFor(Long.parseLong(arg)); break;
            // Sleeps in real time, then lets the session settle.
            case "sleep": Thread.sleep(Long.parseLong(arg)); game.settle(); break;
            case "screen":
                // Once every activity has finished there is no top activity to describe, so this
                // prints a notice instead.
                if (game.activities.isEmpty()) {
                    System.out.println("= no activity: the game has ended");
                    break;
                }
                System.out.println("= " + game.top().getClass().getSimpleName()
                        + (game.dialog() != null ? " + " + game.dialog().getClass().getSimpleName() : "") + " " + game.texts()
                        + (game.pageUrl() != null ? " page " + game.pageUrl() : ""));
                break;
            case "user": {
                // Registers a user with the stub server and saves its rid, token and name for
                // $rid, $token and $user.
                SdkServerStub.User user = game.server.registerUser(arg);
                vars.put("rid", user.rid);
                vars.put("token", user.token);
                vars.put("user", user.username);
                System.out.println("= rid " + user.rid + " token " + user.token);
                break;
            }
            case "order": {
                // Needs two words after "order" and uses the rid from an earlier "user" command.
                SdkServerStub.Order order = game.server.placeOrder(vars.get("rid"), args[0], args[1]);
                vars.put("cno", order.cno);
                System.out.println("= cno " + order.cno);
                break;
            }
            case "verified": game.server.verify(vars.get("rid"), Integer.parseInt(arg)); break;
            case "type": game.type(Integer.parseInt(args[0]), arg.substring(args[0].length() + 1)); break;
            case "sdkint":
                // Overwrites Build.VERSION.SDK_INT through reflection for the rest of the run.
                org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", Integer.parseInt(arg));
                break;
            case "asked":
                System.out.println("= " + java.util.Arrays.toString(shadowOf(game.top()).getLastRequestedPermission().requestedPermissions));
                break;
            case "grant":
            case "deny":
                // grant and deny share one path; the flag comes from the command word itself.
                game.answerPermission(arg, "grant".equals(word[0]));
                break;
            case "crash":
                game.call(() -> com.alrerix.package_.sdkapi.CrashReporter.reportCrash(new IllegalStateException(arg)));
                break;
            case "price": game.server.productPrices.put(args[0], args[1]); break;
            case "set": game.server.set(args[0], java.util.Arrays.copyOfRange(args, 1, args.length)); break;
            // The first word names the call, and the rest of the line, spaces included, is stored
            // as the refusal text.
            case "refuse": game.server.refusals.put(args[0], arg.substring(args[0].length() + 1)); break;
            case "accept": game.server.refusals.remove(arg); break;
            case "received": {
                List<Map<String, String>> calls = game.server.received(arg);
                // Prints how many calls the stub server received under that name, plus the last
                // one if there was any.
                System.out.println("= " + calls.size() + (calls.isEmpty() ? "" : " last " + calls.get(calls.size() - 1)));
                break;
            }
            case "table":
                System.out.println("= " + RequestManager.gson.toJson(com.alrerix.order.DbManager.getInstance().getPayDao().findAll()));
                break;
            case "sdk": for (String call : sdkstub.Calls.all()) {
                    System.out.println("= " + call);
                }
                // The log is cleared after printing, so the next "sdk" shows only calls made since
                // this one.
                sdkstub.Calls.log.clear();
                break;
            default:
                // An unknown command throws and ends the run, and the finally block above still
                // stops the session.
                throw new IllegalArgumentException("unknown command: " + line);
        }
    }
}
