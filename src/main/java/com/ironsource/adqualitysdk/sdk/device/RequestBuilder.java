package com.ironsource.adqualitysdk.sdk.device;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.V_2;

import java.util.List;

public class RequestBuilder {

    private AdResult.AdResultBuilder builder;
    private List<String> tags;
    private Settings2 settings;
    private int flags;

    public static AdResult.AdResultBuilder getBuilder(RequestBuilder request) {
        return request.builder;
    }

    public static AdResult.AdResultBuilder setBuilder(RequestBuilder request, AdResult.AdResultBuilder builder) {
        request.builder = builder;
        return builder;
    }

    public final AdResult build(AdUnit adUnit) {
        return builder.build(adUnit, this.tags, this.flags);
    }

    public static int setFlags(RequestBuilder request, int flags) {
        request.flags = flags;
        return flags;
    }

    public static List setTags(RequestBuilder request, List tags) {
        request.tags = tags;
        return tags;
    }

    public static Settings2 setSettings(RequestBuilder request, Settings2 settings) {
        request.settings = settings;
        return settings;
    }

    public final Settings2 getSettings() {
        return this.settings;
    }

    public static final class RequestInvoker extends BaseInvoker implements Invocable {
        private static int flowState = 1;
        private static int flowIndex;
        private static char[] cipherTable = {};
        private static long cipherKey = -7538948677006016736L;
        private static long textKey = 0L;
        private static int textMask = 0;
        private static char textSalt = '\u3f6c';
        private RequestBuilder request;
        private Settings2.SettingsLoader loader;

        public RequestInvoker(List<String> tags, int flags) {
            request = new RequestBuilder();
            RequestBuilder.setBuilder(request, new AdResult.AdResultBuilder());
            RequestBuilder.setTags(request, tags);
            RequestBuilder.setFlags(request, flags);
            loader = new Settings2.SettingsLoader();
        }

        private RequestBuilder build() {
            int next = flowState + 101;
            flowIndex = next % 128;
            if (next % 2 != 0) {
                RequestBuilder.setSettings(request, loader.load());
                RequestBuilder result = request;
                int i = 31 / 0;
                return result;
            }
            RequestBuilder.setSettings(request, loader.load());
            return request;
        }

        // Decodes a string from the static cipher table.
        private static String decodeChars(int offset, int length, char key) {
            synchronized (StringCrypt.lock) {
                char[] result = new char[length];
                StringCrypt.index = 0;
                while (true) {
                    int index = StringCrypt.index;
                    if (index >= length) {
                        return new String(result);
                    }
                    result[index] = (char) (cipherTable[offset + index] ^ index * cipherKey ^ key);
                    index++;
                    StringCrypt.index = index;
                }
            }
        }

        // Decodes a string with a rolling four-character state.
        private static String decodeText(String input, int shift, String seed, String state, char key) {
            char[] stateChars = (char[]) (state != null ? state.toCharArray() : state);
            char[] seedChars = (char[]) (seed != null ? seed.toCharArray() : seed);
            char[] inputChars = (char[]) (input != null ? input.toCharArray() : input);
            synchronized (TextCrypt.lock) {
                char[] seedCopy = (char[]) seedChars.clone();
                char[] stateCopy = (char[]) stateChars.clone();
                seedCopy[0] = (char) (key ^ seedCopy[0]);
                stateCopy[2] += (char) shift;
                int length = inputChars.length;
                char[] result = new char[length];
                TextCrypt.index = 0;
                while (true) {
                    int index = TextCrypt.index;
                    if (index >= length) {
                        return new String(result);
                    }
                    int nextIndex = (index + 2) % 4;
                    int lastIndex = (index + 3) % 4;
                    int product = seedCopy[index % 4] * 32718;
                    char stateChar = stateCopy[nextIndex];
                    char mixed = (char) ((product + stateChar) % 65535);
                    TextCrypt.state = mixed;
                    stateCopy[lastIndex] = (char) V_2.C(seedCopy[lastIndex], 32718, stateChar, 65535);
                    seedCopy[lastIndex] = mixed;
                    int position = TextCrypt.index;
                    result[position] = (char) (mixed ^ inputChars[position] ^ textKey ^ textMask ^ textSalt);
                    TextCrypt.index = position + 1;
                }
            }
        }

        // Maps the invoked method name to a builder or loader call.
        @Override
        public final Object invoke(String methodName, List<Object> arguments, InvocationParams params) {
            flowIndex = (flowState + 77) % 128;
            int i;
            switch (methodName.hashCode()) {
                case -1930334554:
                    if (methodName.equals(decodeText("", MotionEvent.axisFromString("") - 325902739, "", "\u0000\u0000\u0000\u0000", (char) (47150 - TextUtils.lastIndexOf("", '0', 0, 0))).intern())) {
                        i = 7;
                        break;
                    }
                    i = -1;
                    break;
                case -1826216039:
                    if (!methodName.equals(decodeChars(188 - AndroidCharacter.getMirror('0'), 10 - View.resolveSize(0, 0), (char) View.MeasureSpec.makeMeasureSpec(0, 0)).intern())) {
                        i = -1;
                        break;
                    }
                    i = 14;
                    break;
                case -994397843: {
                    int offset = 60 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (methodName.equals(decodeChars(offset, 19 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0))).intern())) {
                        i = 6;
                        break;
                    }
                    i = -1;
                    break;
                }
                case -941967812: {
                    int offset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19;
                    int length = TextUtils.getOffsetAfter("", 0) + 18;
                    float pointLength = PointF.length(0.0f, 0.0f);
                    if (!methodName.equals(decodeChars(offset, length, (char) (44917 - (pointLength > 0.0f ? 1 : pointLength == 0.0f ? 0 : -1))).intern())) {
                        i = -1;
                        break;
                    }
                    i = 3;
                    break;
                }
                case -770599694: {
                    int offset = ViewConfiguration.getScrollBarSize() >> 8;
                    int length = Color.blue(0) + 19;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    if (!methodName.equals(decodeChars(offset, length, (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1))).intern())) {
                        i = -1;
                        break;
                    }
                    i = 0;
                    break;
                }
                case -235079533: {
                    int shift = ViewConfiguration.getWindowTouchSlop() >> 8;
                    float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                    if (methodName.equals(decodeText("", shift, "", "\u0000\u0000\u0000\u0000", (char) ((fraction > 0.0f ? 1 : fraction == 0.0f ? 0 : -1) + 39059)).intern())) {
                        i = 12;
                        break;
                    }
                    i = -1;
                    break;
                }
                case -213689933:
                    if (methodName.equals(decodeChars(85 - AndroidCharacter.getMirror('0'), 23 - TextUtils.getOffsetBefore("", 0), (char) (ViewConfiguration.getLongPressTimeout() >> 16)).intern())) {
                        i = 5;
                        break;
                    }
                    i = -1;
                    break;
                case 46561673: {
                    int offset = 123 - TextUtils.indexOf("", "", 0);
                    int length = 17 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    float pointLength = PointF.length(0.0f, 0.0f);
                    if (methodName.equals(decodeChars(offset, length, (char) (pointLength > 0.0f ? 1 : pointLength == 0.0f ? 0 : -1)).intern())) {
                        i = 11;
                        break;
                    }
                    i = -1;
                    break;
                }
                case 94094958: {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (methodName.equals(decodeText("", (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 466817836, "", "\u0000\u0000\u0000\u0000", (char) (1706 - Gravity.getAbsoluteGravity(0, 0))).intern())) {
                        i = 17;
                        break;
                    }
                    i = -1;
                    break;
                }
                case 841006591:
                    if (methodName.equals(decodeChars(78 - Color.argb(0, 0, 0, 0), 25 - Color.blue(0), (char) View.MeasureSpec.getMode(0)).intern())) {
                        i = 8;
                        break;
                    }
                    i = -1;
                    break;
                case 902024524:
                    if (methodName.equals(decodeText("", ViewConfiguration.getLongPressTimeout() >> 16, "", "\u0000\u0000\u0000\u0000", (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern())) {
                        i = 15;
                        break;
                    }
                    i = -1;
                    break;
                case 923334616: {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (methodName.equals(decodeText("", -1587124549 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), "", "\u0000\u0000\u0000\u0000", (char) (28300 - (android.os.Process.getThreadPriority(0) + 20 >> 6))).intern())) {
                        i = 16;
                        break;
                    }
                    i = -1;
                    break;
                }
                case 1080975014:
                    if (methodName.equals(decodeText("", Gravity.getAbsoluteGravity(0, 0), "", "\u0000\u0000\u0000\u0000", (char) (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern())) {
                        i = 9;
                        break;
                    }
                    i = -1;
                    break;
                case 1083215325:
                    if (methodName.equals(decodeText("", ViewConfiguration.getMinimumFlingVelocity() >> 16, "", "\u0000\u0000\u0000\u0000", (char) (AndroidCharacter.getMirror('0') + 33231)).intern())) {
                        int next = flowIndex + 103;
                        flowState = next % 128;
                        i = next % 2 == 0 ? 115 : 13;
                        break;
                    }
                    i = -1;
                    break;
                case 1202614773:
                    if (methodName.equals(decodeText("", -1920135506 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), "", "\u0000\u0000\u0000\u0000", (char) TextUtils.getTrimmedLength("")).intern())) {
                        flowIndex = (flowState + 21) % 128;
                        i = 2;
                        break;
                    }
                    i = -1;
                    break;
                case 1689765750:
                    if (methodName.equals(decodeText("", ViewConfiguration.getLongPressTimeout() >> 16, "", "\u0000\u0000\u0000\u0000", (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 63790)).intern())) {
                        i = 4;
                        break;
                    }
                    i = -1;
                    break;
                case 1766229249: {
                    int shift = ViewConfiguration.getTouchSlop() >> 8;
                    float minVolume = AudioTrack.getMinVolume();
                    if (methodName.equals(decodeText("", shift, "", "\u0000\u0000\u0000\u0000", (char) ((minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1) + 14420)).intern())) {
                        flowIndex = (flowState + 103) % 128;
                        i = 1;
                        break;
                    }
                    i = -1;
                    break;
                }
                case 1833576080: {
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    if (methodName.equals(decodeChars((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 102, 20 - ExpandableListView.getPackedPositionType(0L), (char) (View.combineMeasuredStates(0, 0) + 22377)).intern())) {
                        int next = flowState + 125;
                        flowIndex = next % 128;
                        i = next % 2 != 0 ? 84 : 10;
                        break;
                    }
                    i = -1;
                    break;
                }
                default:
                    i = -1;
                    break;
            }
            switch (i) {
                case 0:
                    RequestBuilder.getBuilder(request).setWidth(getArgument(arguments, 0, Integer.class).intValue());
                    return this;
                case 1:
                    RequestBuilder.getBuilder(request).setHeight(getArgument(arguments, 0, Integer.class).intValue());
                    return this;
                case 2:
                    RequestBuilder.getBuilder(request).setVisible(getArgument(arguments, 0, Boolean.class).booleanValue());
                    return this;
                case 3:
                    RequestBuilder.getBuilder(request).setDepth(getArgument(arguments, 0, Integer.class).intValue());
                    return this;
                case 4:
                    RequestBuilder.getBuilder(request).setPadding(getArgument(arguments, 0, Integer.class).intValue());
                    return this;
                case 5:
                    RequestBuilder.getBuilder(request).setSelected(getArgument(arguments, 0, Boolean.class).booleanValue());
                    return this;
                case 6:
                    RequestBuilder.getBuilder(request).setRotation(getArgument(arguments, 0, Integer.class).intValue());
                    return this;
                case 7:
                    RequestBuilder.getBuilder(request).setClickable(getArgument(arguments, 0, Boolean.class).booleanValue());
                    return this;
                case 8:
                    RequestBuilder.getBuilder(request).setScale(getArgument(arguments, 0, Integer.class).intValue());
                    return this;
                case 9:
                    RequestBuilder.getBuilder(request).setFocusable(getArgument(arguments, 0, Boolean.class).booleanValue());
                    return this;
                case 10:
                    RequestBuilder.getBuilder(request).setMargin(getArgument(arguments, 0, Integer.class).intValue());
                    flowState = (flowIndex + 7) % 128;
                    return this;
                case 11:
                    RequestBuilder.getBuilder(request).setEnabled(getArgument(arguments, 0, Boolean.class).booleanValue());
                    return this;
                case 12:
                    RequestBuilder.getBuilder(request).setChecked(getArgument(arguments, 0, Boolean.class).booleanValue());
                    return this;
                case 13:
                    loader.addExcludedClass(getArgument(arguments, 0, Class.class));
                    return this;
                case 14:
                    loader.addIncludedClass(getArgument(arguments, 0, Class.class));
                    return this;
                case 15:
                    loader.addRequiredClass(getArgument(arguments, 0, Class.class));
                    return this;
                case 16:
                    Callback callback = getArgument(arguments, 0, Callback.class);
                    loader.addCallback(callback);
                    RequestBuilder.getBuilder(request).setCallback(callback);
                    return this;
                case 17:
                    return build();
                default:
                    return null;
            }
        }
    }
}
