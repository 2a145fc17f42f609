/*
 * Gathers callback bodies that share one pair of untyped slots, primary and secondary. Each
 * constructor fills the slots with different types, and each method casts them back to the pair it
 * expects. The Cast path sends a string to a connected device and parks one result callback.
 * consume turns table entries into per-pid payload readers. create and the wrap methods combine
 * values from providers and factories. registerCallback and unregisterCallback keep a concurrent
 * set of controller callbacks in step with the platform controller. A method called on an instance
 * built by a different constructor fails with a ClassCastException at its first cast.
 */
package app.support;

import android.media.session.MediaController;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.g;
import android.support.v4.media.session.h_2;
import android.support.v4.media.session.m_2;
import android.support.v4.media.session.n_2;
import android.support.v4.media.session.o_2;
import android.util.Log;
import android.util.SparseArray;

import androidx.mediarouter.app.p_2;

import app.network.ChannelLockListener;

import binder.ServiceProxy;

import com.google.android.gms.common.api.Status;

import loaders.Loader;

import castdevice.DeviceStatusTracker;

import params.Params;

import bits.BitReader;

import results.ResultCallback;
import results.ResultListener;
import results.TaskResult;

import readers.PayloadReaderBuilder;

import events.EventPair;
import events.EventSink;
import events.EventSource;
import events.Token;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import tracks.TrackInfoHolder;

import registry.ListenerRegistry;
import registry.PairFactory;
import registry.PairProvider;

import parsing.OutputHost;
import parsing.ParsableByteArray;

import castclient.CastService;
import castclient.ConnectionClient;

import builders.RequestBuilder;

import config.LoaderConfig;

import apistatus.StatusResult;

import session.SessionBuilder;
import session.TokenUtils;

import inject.Provider;

import remote.RemoteCall;

import extractor.InitCallback;
import extractor.PayloadReader;
import extractor.TrackInitializer;
import extractor.TsExtractorState;

import guards.ErrorLogger;

import mediasession.SessionAdapter;

import priority.Priority;

import providers.ContextHolder;
import providers.ValueFactory;

import handles.LoaderHandle;

import requests.Options;
import requests.Request;
import requests.WrappingFactory;

/*
 * Companion of ActionDispatcher: the library roles that R8 merged into that class, kept here as
 * the first commit has them: media3 (createLoader, the TsExtractor PAT reader consume/init, the
 * HLS playlist parser factory wrapDefault/wrap); androidx.media MediaControllerCompat (the
 * (Context, Token) constructor, createTransportControls, registerCallback, unregisterCallback);
 * Google Cast (accept, a RemoteCall); play-services-tasks (onResult); dependency-injection
 * factories (create, get); and unidentified library roles (resolveValue, the (String,
 * SessionInfo, Token) and (SessionBuilder, int[]) constructors). Only the libraries themselves
 * use these roles, and their code needs library-internal classes that have no public
 * counterpart, so this file is kept out of the build (pom.xml). ActionDispatcher keeps the app
 * roles (the movie player's resume dialog, the category PIN dialog) and the roles that compile.
 */
final class ActionDispatcherLibraryKinds {

    /**
     * The constructors decide what primary and secondary hold, and the methods below rely on
     * exactly that pairing.
     */
    static final class ActionDispatcher {
    /**
     * token is not stored.
     */
    public ActionDispatcher(String str, SessionInfo sessionInfo, Token token) {
        this.secondary = str;
        this.primary = sessionInfo;
    }

    /**
     * The session builder is stored only after TokenUtils.wrap. The int array is stored as the
     * same reference the caller passed.
     */
    public ActionDispatcher(SessionBuilder sessionBuilder, int[] values) {
        this.primary = TokenUtils.wrap(sessionBuilder);
        this.secondary = values;
    }

    /**
     * secondary starts as an empty ConcurrentHashMap, which the register and unregister methods
     * use as the set of registered callbacks. A null token throws before primary is assigned.
     */
    public ActionDispatcher(Context context, MediaSessionCompat$Token token) {
        this.secondary = new ConcurrentHashMap();
        if (token != null) {
            this.primary = new h_2(context, token);
            return;
        }
        throw new IllegalArgumentException("sessionToken must not be null");
    }
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // primary must be the tracker and secondary the string to send. obj is the connection
        // client and obj2 the callback that will receive the status.
        DeviceStatusTracker deviceStatusTracker = (DeviceStatusTracker) this.primary;
        String str = (String) this.secondary;
        com.google.android.gms.common.internal.a_2 connectionClient = (ConnectionClient) obj;
        ResultCallback resultCallback = (ResultCallback) obj2;
        // Fails before anything is sent unless the tracker reports connection state 2.
        ErrorLogger.checkState("Not connected to device", deviceStatusTracker.connectionState == 2);
        // The parcel carries only the string and goes out as transaction 5 on the service the
        // client returns.
        ServiceProxy castService = (CastService) connectionClient.j();
        Parcel obtainParcel = castService.obtainParcel();
        obtainParcel.writeString(str);
        // The request is sent before the pending slot is checked, so a second caller's request
        // still goes out.
        castService.transact(obtainParcel, 5);
        // Only one callback may wait at a time; a later one is completed at once with status 2001
        // while the first stays pending.
        synchronized (deviceStatusTracker.lock) {
            if (deviceStatusTracker.pendingCallback == null) {
                deviceStatusTracker.pendingCallback = resultCallback;
            } else {
                resultCallback.complete(new StatusResult(new Status(2001, null, null, null)));
            }
        }
    }

    @Override
    public final void consume(ParsableByteArray parsableByteArray) {
        // secondary is the extractor state whose pid-to-reader map gets filled. primary is a
        // BitReader reused as a four-byte scratch buffer for every entry.
        TsExtractorState tsExtractorState = (TsExtractorState) this.secondary;
        SparseArray sparseArray = tsExtractorState.payloadReaders;
        BitReader bitReader = (BitReader) this.primary;
        // A section is parsed only when its first byte is 0 and the top bit of the second byte is
        // set; anything else is ignored.
        if (parsableByteArray.readUnsignedByte() == 0 && (parsableByteArray.readUnsignedByte() & 128) != 0) {
            // After the two checked bytes and these six, the entries start eight bytes into the
            // section.
            parsableByteArray.skipBytes(6);
            // Each entry is 4 bytes and a trailing remainder is dropped; e.g. 14 bytes left gives
            // 3 entries.
            int bytesLeft = parsableByteArray.bytesLeft() / 4;
            for (int i = 0; i < bytesLeft; i++) {
                parsableByteArray.readBytes(bitReader.data, 0, 4);
                bitReader.setPosition(0);
                // Entry layout: a 16-bit number, 3 skipped bits, then a 13-bit pid. An entry
                // numbered 0 never gets a reader.
                int readBits = bitReader.readBits(16);
                bitReader.skipBits(3);
                if (readBits == 0) {
                    bitReader.skipBits(13);
                } else {
                    int readBits2 = bitReader.readBits(13);
                    // An existing reader is kept, so a repeated pid neither resets it nor raises
                    // pidCount twice.
                    if (sparseArray.get(readBits2) == null) {
                        PayloadReaderBuilder payloadReaderBuilder2 = new PayloadReaderBuilder();
                        payloadReaderBuilder2.owner = tsExtractorState;
                        // Each new reader gets its own five-byte BitReader and empty payload and
                        // counter maps, and is linked back to the owning state.
                        payloadReaderBuilder2.bitReader = new BitReader(5, new byte[5]);
                        payloadReaderBuilder2.payloads = new SparseArray();
                        payloadReaderBuilder2.counters = new SparseIntArray();
                        payloadReaderBuilder2.pid = readBits2;
                        sparseArray.put(readBits2, new PayloadReader(payloadReaderBuilder2));
                        tsExtractorState.pidCount++;
                    }
                }
            }
            // The reader at pid 0 is removed after parsing unless the mode is 2.
            if (tsExtractorState.mode != 2) {
                sparseArray.remove(0);
            }
        }
    }

    @Override
    public final Object create() {
        // Both slots must be PairProviders. A fresh EventPair is built on every call, with the
        // primary's value as the sink and the secondary's as the source.
        PairProvider pairProvider = (PairProvider) this.secondary;
        // The primary provider's value is created before the secondary's.
        EventSink eventSink = (EventSink) ((PairProvider) this.primary).create();
        return new EventPair(eventSink, (EventSource) pairProvider.create());
    }

    @Override
    public final void init(OutputHost outputHost, TrackInfoHolder trackInfoHolder, InitCallback initCallback) {
    }

    @Override
    public final Loader wrapDefault() {
        // Both wrap methods pass the primary factory's loader, the fixed value 3 and the secondary
        // list to a new ExternalPlayerInfo, so every call returns a fresh wrapper.
        return new ExternalPlayerInfo(((WrappingFactory) this.primary).wrapDefault(), 3, (List) this.secondary);
    }

    @Override
    public final Loader wrap(Request request, Options options) {
        return new ExternalPlayerInfo(((WrappingFactory) this.primary).wrap(request, options), 3, (List) this.secondary);
    }

    public final Priority resolveValue(Params params) {
        // The getClass calls throw NullPointerException when details is null; otherwise the result
        // is always NORMAL.
        params.details.getClass();
        params.details.getClass();
        return Priority.NORMAL;
    }

    public final m_2 createTransportControls() {
        // primary is cast to h_2, which only the (Context, Token) constructor stores. The platform
        // transport controls are read from its field a.
        h_2 controllerImpl = (h_2) this.primary;
        MediaController.TransportControls transportControls = controllerImpl.a.getTransportControls();
        // Checked from the newest level down: 29 and above gets o_2, 24 to 28 gets n_2, and
        // anything older gets m_2.
        if (Build.VERSION.SDK_INT >= 29) {
            return new o_2(transportControls);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return new n_2(transportControls);
        }
        return new m_2(transportControls);
    }

    public final LoaderHandle createLoader(RequestBuilder requestBuilder) {
        if (((LoaderConfig) this.secondary) == null) {
            new ChannelLockListener(13);
        }
        requestBuilder.getClass();
        new HashMap<>();
        throw null;
    }

    @Override
    public void onResult(TaskResult taskResult) {
        // primary is the registry and secondary the callback to drop. The TaskResult is never
        // read, so any result, success or failure, removes the callback.
        ListenerRegistry listenerRegistry = (ListenerRegistry) this.primary;
        ResultCallback resultCallback = (ResultCallback) this.secondary;
        // Removal runs under the registry lock, so it is serialized with other code holding that
        // lock.
        synchronized (listenerRegistry.lock) {
            listenerRegistry.listeners.remove(resultCallback);
        }
    }

    @Override
    public final Object get() {
        // Builds a new SessionAdapter and calls the provider again on every call.
        Context context = (Context) ((ContextHolder) this.primary).context;
        return new SessionAdapter(context, (android.support.v4.media.session.a0_2) ((Provider) this.secondary).get());
    }

    /**
     * A null callback throws IllegalArgumentException. Otherwise the callback is entered in the
     * map before any handler or controller work, so it stays marked as registered even when a
     * later step throws or logs a RemoteException.
     */
    public final void registerCallback(p_2 callback) {
        if (callback != null) {
            // putIfAbsent on the concurrent map turns a repeated registration into a logged no-op,
            // even when two calls race.
            if (((ConcurrentHashMap) this.secondary).putIfAbsent(callback, Boolean.TRUE) != null) {
                Log.w("MediaControllerCompat", "the callback has already been registered");
                return;
            }
            // new Handler() binds to the calling thread's Looper and throws if that thread has
            // none.
            Handler handler = new Handler();
            // The handler is handed to the callback before the platform controller registers
            // callback.a on it.
            callback.f(handler);
            h_2 controllerImpl = (h_2) this.primary;
            controllerImpl.a.registerCallback(callback.a, handler);
            // Whether the callback is wired up now or queued in controllerImpl.c depends on
            // controllerImpl.e.a() being non-null at this moment, checked under controllerImpl.b.
            synchronized (controllerImpl.b) {
                if (controllerImpl.e.a() != null) {
                    g stub = new g(callback);
                    controllerImpl.d.put(callback, stub);
                    callback.c = stub;
                    try {
                        controllerImpl.e.a().i(stub);
                        callback.e(13, null, null);
                    } catch (RemoteException e) {
                        Log.e("MediaControllerCompat", "Dead object in registerCallback.", e);
                    }
                } else {
                    callback.c = null;
                    controllerImpl.c.add(callback);
                }
            }
            return;
        }
        throw new IllegalArgumentException("callback must not be null");
    }

    public final void unregisterCallback(p_2 callback) {
        if (callback != null) {
            // Only callbacks still in the map are unregistered; any other callback just logs a
            // warning.
            if (((ConcurrentHashMap) this.secondary).remove(callback) == null) {
                Log.w("MediaControllerCompat", "the callback has never been registered");
                return;
            }
            // The map entry is already gone when the removal on primary runs. The finally block
            // clears the callback's handler even if that removal throws, and a second unregister
            // only logs a warning.
            try {
                ((h_2) this.primary).b(callback);
            } finally {
                callback.f((Handler) null);
            }
        } else {
            throw new IllegalArgumentException("callback must not be null");
        }
    }
}
