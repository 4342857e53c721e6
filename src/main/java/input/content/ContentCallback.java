package input.content;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import com.google.android.gms.tasks.Task;
import com.yandex.mobile.ads.impl.sf;
import com.yandex.mobile.ads.impl.tu0;

import app.config.RemoteConfigManager;

import checks.ArgChecks;

import common.TaggedValue;

import components.DependencyContainer;
import components.InstanceFactory;

import configdata.ConfigCodes;
import configdata.ConfigContainer;
import configdata.ConfigResult;

import debug.DebugFlags;

import evaluation.VariableResolver;

import provider.VariableProvider;

import tasks.TaskCompleteListener;
import tasks.TaskContinuation;
import tasks.TaskImpl;

import variables.Variable;

import views.CompatPayloadBuilder;
import views.ContentPayloadBuilder;
import views.PlatformPayloadBuilder;
import views.ViewSupport;

// Wraps a single target object and serves it to several listener interfaces.
public final class ContentCallback implements TaskCompleteListener, TaskContinuation, VariableProvider, tu0.b_2, sf.a_2, InstanceFactory {
    /**
     * Each interface method casts this to the type it expects, so a callback built for one role
     * fails with ClassCastException in another.
     */
    public final Object target;

    public ContentCallback(int type, Object target) {
        this.target = target;
    }

    public ContentCallback(Object target) {
        this.target = target;
    }

    /**
     * Returns the same object on every call, so every lookup shares one instance.
     */
    @Override
    public Object getResult(DependencyContainer container) {
        return target;
    }

    @Override
    public void a(long first, long second, long third) {
        com.yandex.mobile.ads.exo.offline.e_2.a((com.yandex.mobile.ads.exo.offline.e_2) target, first, second, third);
    }

    /**
     * Returns true only when the view consumed all the content. Otherwise the caller falls back to
     * the wrapped connection.
     */
    public boolean commitContent(TaggedValue inputContent, int flags, Bundle bundle) {
        View view = (View) target;
        int i = Build.VERSION.SDK_INT;
        // Bit 1 asks for a read grant on the content URI. That is requested first, and a failed
        // grant refuses the content.
        if (i >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfo) inputContent.value).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) ((ContentInfo) inputContent.value).getContentInfo();
            // Copies the caller's bundle so the added extra never leaks back into it.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData clipData = new ClipData(((ContentInfo) inputContent.value).getDescription(), new ClipData.Item(((ContentInfo) inputContent.value).getContentUri()));
        // Devices on API 31 and above use the platform builder, and older ones the compat builder.
        ContentPayloadBuilder builder = i >= 31 ? new PlatformPayloadBuilder(clipData, 2) : new CompatPayloadBuilder(clipData, 2);
        builder.setLinkUri(((ContentInfo) inputContent.value).getLinkUri());
        builder.setExtras(bundle);
        // A null return means nothing was left unhandled.
        if (ViewSupport.receiveContent(view, builder.build()) == null) {
            return true;
        }
        return false;
    }

    @Override
    public void a(tu0 item, int value) {
        com.yandex.mobile.ads.exo.offline.c_2.a((com.yandex.mobile.ads.exo.offline.c_2) target, item, value);
    }

    @Override
    public TaskImpl toTask(Object obj) {
        ConfigResult result = (ConfigResult) target;
        ConfigContainer container = (ConfigContainer) obj;
        int[] codes = ConfigCodes.VALUES;
        return DebugFlags.completedTask(result);
    }

    @Override
    public void onTaskComplete(Task task) {
        RemoteConfigManager this$0 = (RemoteConfigManager) this.target;
        this$0.getClass();
        // loadConfig runs only when task.i() holds and task.g() is Boolean true.
        if (task.i() && ((Boolean) task.g()).booleanValue()) {
            this$0.loadConfig();
        }
    }

    @Override
    public Object get(String str) {
        VariableResolver resolver = (VariableResolver) this.target;
        ArgChecks.checkNotNullParameter(resolver, "this$0");
        ArgChecks.checkNotNullParameter(str, "variableName");
        Variable variable = resolver.store.findVariable(str);
        // An unknown variable name yields null instead of throwing.
        if (variable == null) {
            return null;
        }
        return variable.getValue();
    }
}
