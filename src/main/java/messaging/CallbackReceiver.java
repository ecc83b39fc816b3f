/*
 * Sends a result code and Bundle to onReceiveResult, either in this process or from another one
 * through a binder. The original object is local: send posts to the handler, or calls
 * onReceiveResult directly when there is none. Writing it to a Parcel creates a RemoteStub once
 * and writes its binder. The copy built from that Parcel is non-local, and its send forwards
 * through remote. The stub then delivers back on the original's handler.
 */
package messaging;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.NonNull;

@SuppressLint("BanParcelableUsage")
public class CallbackReceiver implements Parcelable {
    final Handler handler;
    final boolean local;
    BlackBoxBtnKt remote;

    public CallbackReceiver(Handler handler) {
        this.local = true;
        this.handler = handler;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallbackReceiver> CREATOR = new Creator<CallbackReceiver>() {
        @Override
        public CallbackReceiver createFromParcel(Parcel in) {
            return new CallbackReceiver(in);
        }

        @Override
        public CallbackReceiver[] newArray(int size) {
            return new CallbackReceiver[size];
        }
    };

    /**
     * Does nothing here; subclasses override it to handle results.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public void send(int resultCode, Bundle resultData) {
        if (local) {
            if (handler != null) {
                handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        } else if (remote != null) {
            try {
                remote.send(resultCode, resultData);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    synchronized public void writeToParcel(@NonNull Parcel dest, int flags) {
        if (remote == null) {
            remote = new RemoteStub();
        }
        dest.writeStrongBinder(this.remote.asBinder());
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Runs in the original process and delivers incoming sends the same way a local send does.
     */
    class RemoteStub extends BlackBoxBtnKt.Status2 {
        @Override
        public void send(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        }
    }

    /**
     * Used only by CREATOR; the handler is null because delivery happens on the sending side.
     */
    CallbackReceiver(Parcel in) {
        this.local = false;
        this.handler = null;
        this.remote = BlackBoxBtnKt.Status2.asInterface(in.readStrongBinder());
    }
}
