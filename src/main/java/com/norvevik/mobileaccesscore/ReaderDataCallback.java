/*
 * Decodes notifications from a BLE reader, where byte 0 is an opcode, and drives that reader's
 * connection setup and TLS session. An MTU report (2) resizes the link and, if no port is known
 * yet, writes an opcode 3 port request. The port reply (4) stores sourcePort and then either
 * reports the reader ready, or starts a TLS 1.2 client handshake sent through writeChunked. Data
 * frames (20) on the matching port are buffered and fed to the SSLEngine: handshake replies are
 * answered, a finished handshake is checked against the expected host, and decrypted HTTP
 * responses are posted to the service handler. Opcode 10 reports a touch and 5 a disconnect
 * requested by the reader. All state lives on the ReaderConnection reached through the manager's
 * listener.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

public class ReaderDataCallback implements DataReceivedCallback {

    /**
     * Every opcode reaches its ReaderConnection through this owner's bleManager, whose listener is
     * cast to ReaderBleCallbacks.
     */
    public final ReaderBleManager.ReaderGattCallback owner;

    /**
     * Create a new ReaderDataCallback.
     * @param readerGattCallback owning ReaderGattCallback
     */
    public ReaderDataCallback(ReaderBleManager.ReaderGattCallback readerGattCallback) {
        owner = readerGattCallback;
    }

    @Override
    public void onDataReceived(@NonNull final BluetoothDevice device, @NonNull final Data data) {
        // The opcode is a signed byte, so values above 127 come out negative; they and any other
        // unknown opcode match no case and are ignored.
        int opcode = data.getByte(0);
        switch (opcode) {
            case 2: {
                // The MTU byte is read unsigned from offset 1 and passed on plus 3, so a reported
                // 244 becomes overrideMtu(247).
                int mtu = data.getIntValue(Data.FORMAT_UINT8, 1);
                ReaderBleManager manager = owner.bleManager;
                manager.overrideMtu(mtu + 3);
                ReaderBleCallbacks eventListener = (ReaderBleCallbacks) owner.bleManager.listener;
                if (eventListener.reader.isConnected()) {
                    // The port request is sent only until a port reply sets portReceived; later
                    // MTU reports only change the MTU.
                    if (!eventListener.reader.portReceived) {
                        OpenpathLogging.v(new StringBuilder("reader ").append(eventListener.reader.readerId)
                                .append(" received mtu size ").append(mtu).toString());
                        ReaderConnection reader = eventListener.reader;
                        ReaderBleManager readerManager = reader.bleManager;
                        int clientId = ((DefaultSecurityProvider) reader.securityProvider).service.clientId;
                        int tlsFlag = reader.tlsEstablished ? 1 : 0;
                        // Opcode 3 followed by the TLS state, two fixed bytes and the big-endian client id
                        byte[] portRequest = new byte[8];
                        portRequest[0] = 3;
                        portRequest[1] = (byte) tlsFlag;
                        portRequest[2] = 1;
                        portRequest[3] = 112;
                        // ByteBuffer writes big-endian by default, so clientId 0x01020304 fills
                        // bytes 4 to 7 as 01 02 03 04.
                        System.arraycopy(ByteBuffer.allocate(4).putInt(clientId).array(), 0, portRequest, 4, 4);
                        readerManager.writeCharacteristic(readerManager.writeCharacteristic, new Data(portRequest))
                                .enqueue();
                    }
                } else {
                    OpenpathLogging.e(new StringBuilder("reader ").append(eventListener.reader.readerId)
                            .append(" got mtu response but is disconnected").toString());
                }
                break;
            }
            case 20: { // 0x14
                // The frame holds the opcode, a 16-bit port read little-endian as the Nordic Data
                // class does, then the payload from byte 3; a 23-byte frame carries 20 payload
                // bytes.
                int sourcePort = data.getIntValue(Data.FORMAT_UINT16, 1);
                int bytesToDump = data.size() - 3;
                byte[] bytes = new byte[bytesToDump];
                for (int i = 0; i < bytesToDump; i++) {
                    bytes[i] = data.getByte(i + 3);
                }

                ReaderBleCallbacks eventListener = (ReaderBleCallbacks) owner.bleManager.listener;
                if (eventListener.reader.isConnected()) {
                    ReaderConnection reader = eventListener.reader;
                    // A frame for a different port is logged and dropped without being buffered.
                    if (sourcePort != reader.sourcePort) {
                        OpenpathLogging.e(new StringBuilder("reader ").append(eventListener.reader.readerId)
                                .append(" received data with missmatched source port ").append(sourcePort)
                                .append(" expected ").append(eventListener.reader.sourcePort).toString());
                    } else {
                        OpenpathLogging.v(new StringBuilder("reader ").append(reader.readerId)
                                .append(" received partial data ").append(bytesToDump).toString());
                        for (int i = 0; i < bytesToDump; i++) {
                            // Payload builds up in receivedBytes across frames because a TLS
                            // record may span several BLE frames; bytes the engine has not
                            // consumed stay here for the next frame.
                            reader.receivedBytes.add(bytes[i]);
                        }
                        reader.lastDataReceivedAt = System.currentTimeMillis();
                        SSLEngine engine = reader.sslEngine;
                        if (engine != null) {
                            try {
                                ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
                                // plainBuffer is reused for every unwrap in the loop, so plaintext
                                // from several records accumulates and its position marks the end
                                // of the data.
                                ByteBuffer plainBuffer = ByteBuffer.allocate(reader.sslEngine.getSession()
                                        .getPacketBufferSize());
                                SSLEngineResult result;
                                // Feed the buffered bytes to the engine until it stops consuming
                                do {
                                    byte[] pending = new byte[reader.receivedBytes.size()];
                                    for (int i = 0; i < reader.receivedBytes.size(); i++) {
                                        pending[i] = reader.receivedBytes.get(i);
                                    }
                                    ByteBuffer encrypted = ByteBuffer.wrap(pending);
                                    result = reader.sslEngine.unwrap(encrypted, plainBuffer);
                                    OpenpathLogging.v(new StringBuilder().append("reader ").append(reader.readerId)
                                            .append(" consumed ").append(result.bytesConsumed()).append(" bytes")
                                            .toString());
                                    // Consumed bytes are dropped from the front, so receivedBytes
                                    // always starts at the first unread byte.
                                    int bytesConsumed = result.bytesConsumed();
                                    for (int i = 0; i < bytesConsumed; i++) {
                                        reader.receivedBytes.remove(0);
                                    }
                                } while (reader.receivedBytes.size() > 0 && result.bytesConsumed() != 0);
                                SSLEngineResult.HandshakeStatus handshakeStatus = reader.sslEngine.getHandshakeStatus();
                                SSLEngineResult.HandshakeStatus notHandshaking =
                                        SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING;
                                String commonName = "";
                                // Application data is parsed only once the handshake is over and
                                // unwrap actually produced plaintext.
                                if (handshakeStatus == notHandshaking) {
                                    if (plainBuffer.position() > 0) {
                                        String response = new String(plainBuffer.array())
                                                .substring(0, plainBuffer.position());
                                        String[] headers = response.split("\r\n");
                                        int responseRequestId = -1;
                                        for (String header : headers) {
                                            // Only the last X-OP-Request-Id header counts, and its
                                            // value is parsed as a long and cast to int; with no
                                            // such header the id stays -1, which matches whatever
                                            // request is outstanding.
                                            if (header.startsWith("X-OP-Request-Id: ")) {
                                                responseRequestId = (int) Long.parseLong(
                                                        header.replace("X-OP-Request-Id: ", ""));
                                            }
                                        }
                                        // The log shows the request id the connection expects, not
                                        // the id parsed from the header.
                                        OpenpathLogging.v(new StringBuilder().append("reader ").append(reader.readerId)
                                                .append(" received http response for request ")
                                                .append(reader.requestId).append(":").toString());
                                        String[] lines = response.split("\n");
                                        for (String line : lines) {
                                            OpenpathLogging.v(line);
                                        }
                                        // The response is delivered only while awaitingResponse is
                                        // set. Clearing that flag and cancelling responseTimeout
                                        // first means the timeout will not fire for this request
                                        // and a repeated response is dropped.
                                        if (reader.awaitingResponse
                                                && (responseRequestId == -1 || responseRequestId == reader.requestId)) {
                                            reader.awaitingResponse = false;
                                            reader.handler.removeCallbacks(reader.responseTimeout);
                                            ReaderConnectionCallback callback = reader.callback;
                                            int requestId = reader.requestId;
                                            ((ServiceReaderCallback) callback).service.handler.post(
                                                    new ReaderResponseRunnable(callback, reader, requestId, response));
                                        }
                                    }
                                } else {
                                    // While the handshake is in progress, the engine is wrapped
                                    // with an empty source as long as it needs to send, and each
                                    // record it produces goes out through writeChunked on the
                                    // current port.
                                    while (reader.sslEngine.getHandshakeStatus()
                                            == SSLEngineResult.HandshakeStatus.NEED_WRAP) {
                                        ByteBuffer emptyBuffer = ByteBuffer.allocate(0);
                                        ByteBuffer packetBuffer = ByteBuffer.allocate(reader.sslEngine.getSession()
                                                .getPacketBufferSize());
                                        SSLEngineResult wrapResult = reader.sslEngine.wrap(emptyBuffer, packetBuffer);
                                        OpenpathLogging.v(new StringBuilder().append("reader ").append(reader.readerId)
                                                .append(" produced ").append(wrapResult.bytesProduced())
                                                .append(" bytes").toString());
                                        if (wrapResult.bytesProduced() > 0) {
                                            byte[] outgoing = new byte[wrapResult.bytesProduced()];
                                            for (int i = 0; i < wrapResult.bytesProduced(); i++) {
                                                outgoing[i] = packetBuffer.get(i);
                                            }
                                            reader.bleManager.writeChunked(reader.sourcePort, outgoing,
                                                    new ReaderConnection$$ExternalSyntheticLambda0(reader, 3));
                                        }
                                    }
                                }
                                // Completion is handled once, when the engine stops handshaking
                                // while tlsEstablished is still false.
                                if (reader.sslEngine.getHandshakeStatus()
                                        == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING
                                        && !reader.tlsEstablished) {
                                    // Compare the certificate's CN with the expected reader host
                                    String[] subjectParts = reader.sslEngine.getSession().getPeerCertificateChain()[0]
                                            .getSubjectDN().getName().split(",");
                                    // For a subject such as "CN=reader1,O=Example" the loop picks
                                    // "reader1"; if there are several CN parts, the last one wins.
                                    for (String subjectPart : subjectParts) {
                                        if (subjectPart.toLowerCase().startsWith("cn=")) {
                                            commonName = subjectPart.split("=")[1];
                                        }
                                    }
                                    // getPeerHost returns the host given to createSSLEngine.
                                    // SSLPeerUnverifiedException is an SSLException, so a mismatch
                                    // lands in the catch below, which calls onTlsFailure and then
                                    // disconnects.
                                    if (!commonName.equals(reader.sslEngine.getPeerHost())) {
                                        OpenpathLogging.e(new StringBuilder().append("reader ").append(reader.readerId)
                                                .append(" hostname verification failed got \"").append(commonName)
                                                .append("\" expected \"").append(reader.sslEngine.getPeerHost())
                                                .append("\"").toString());
                                        throw new SSLPeerUnverifiedException("Hostname Verification Failed");
                                    }
                                    OpenpathLogging.d(new StringBuilder().append("reader ").append(reader.readerId)
                                            .append(" tls handshake complete").toString());
                                    // Readiness is posted to the service handler only after
                                    // tlsEstablished is set, so later frames skip this block.
                                    reader.tlsEstablished = true;
                                    ReaderConnectionCallback callback = reader.callback;
                                    ((ServiceReaderCallback) callback).service.handler.post(
                                            new ReaderReadyRunnable(callback, reader));
                                }
                            } catch (SSLException e) {
                                OpenpathLogging.e(new StringBuilder("reader ").append(reader.readerId)
                                        .append(" ssl exception").toString(), e);
                                reader.onTlsFailure();
                                reader.disconnect();
                            }
                        } else {
                            OpenpathLogging.e(new StringBuilder("reader ").append(reader.readerId)
                                    .append(" ssl engine is null").toString());
                            reader.onTlsFailure();
                            reader.disconnect();
                        }
                    }
                } else {
                    OpenpathLogging.e(new StringBuilder("reader ").append(eventListener.reader.readerId)
                            .append(" got tls data but is disconnected").toString());
                }
                break;
            }
            case 4: {
                // Bytes 1 and 2 hold the new port; a value of 1 in byte 3 forces a fresh handshake
                // even when TLS is already up.
                int newSourcePort = data.getIntValue(Data.FORMAT_UINT16, 1);
                boolean tlsEnabled = data.getByte(3) == 1;
                ReaderBleCallbacks eventListener = (ReaderBleCallbacks) owner.bleManager.listener;
                if (eventListener.reader.isConnected()) {
                    OpenpathLogging.v(new StringBuilder("reader ").append(eventListener.reader.readerId)
                            .append(" received source port ").append(newSourcePort).toString());
                    ReaderConnection reader = eventListener.reader;
                    reader.sourcePort = newSourcePort;
                    reader.portReceived = true;
                    // The existing session is kept only when TLS is already established and byte 3
                    // is not 1; on a first connection the else branch always starts a handshake.
                    if (reader.tlsEstablished && !tlsEnabled) {
                        ReaderConnectionCallback callback = reader.callback;
                        ((ServiceReaderCallback) callback).service.handler.post(
                                new ReaderReadyRunnable(callback, reader));
                    } else {
                        reader.tlsEstablished = false;
                        OpenpathLogging.d(new StringBuilder("reader ").append(reader.readerId)
                                .append(" starting tls handshake").toString());
                        reader.stats.tlsHandshakeCount++;
                        try {
                            reader.tlsEstablished = false;
                            // The buffer is replaced so that leftover bytes from an earlier
                            // session are never fed to the new engine.
                            reader.receivedBytes = new ArrayList<>();
                            SSLContext context = ((DefaultSecurityProvider) reader.securityProvider).getSslContext();
                            if (context != null) {
                                // Cached client sessions stay valid for 86400 seconds (24 hours).
                                context.getClientSessionContext().setSessionTimeout(86400);
                                ReaderSecurity.Provider provider = reader.securityProvider;
                                int readerId = reader.readerId;
                                // The reader host and port 443 given here become getPeerHost,
                                // which the CN check compares against once the handshake
                                // completes.
                                reader.sslEngine = context.createSSLEngine(
                                        ((DefaultSecurityProvider) provider).getReaderHost(readerId), 443);
                                reader.sslEngine.setEnabledProtocols(new String[]{"TLSv1.2"});
                                reader.sslEngine.setUseClientMode(true);
                                reader.sslEngine.beginHandshake();
                                ByteBuffer appBuffer = ByteBuffer.allocate(reader.sslEngine.getSession()
                                        .getApplicationBufferSize());
                                ByteBuffer packetBuffer = ByteBuffer.allocate(reader.sslEngine.getSession()
                                        .getPacketBufferSize());
                                // During a handshake, wrap emits handshake bytes instead of
                                // consuming appBuffer, so this first call yields the opening
                                // message; only the bytesProduced bytes are copied and sent.
                                SSLEngineResult result = reader.sslEngine.wrap(appBuffer, packetBuffer);
                                byte[] handshakeBytes = new byte[result.bytesProduced()];
                                for (int i = 0; i < result.bytesProduced(); i++) {
                                    handshakeBytes[i] = packetBuffer.get(i);
                                }
                                reader.bleManager.writeChunked(reader.sourcePort, handshakeBytes,
                                        new ReaderConnection$$ExternalSyntheticLambda0(reader, 2));
                            } else {
                                OpenpathLogging.e("ssl context is null");
                                reader.onTlsFailure();
                                reader.disconnect();
                            }
                        } catch (SSLException e) {
                            OpenpathLogging.e("ssl exception", e);
                            reader.onTlsFailure();
                            reader.disconnect();
                        }
                    }
                } else {
                    OpenpathLogging.e(new StringBuilder("reader ").append(eventListener.reader.readerId)
                            .append(" got handshake response but is disconnected").toString());
                }
                break;
            }
            case 10: { // 0x0a
                // A frame of at least 5 bytes supplies the request id from bytes 1 to 4; a shorter
                // frame gets a random id whose sign bit is masked off, for example a 3-byte frame
                // gets a fresh non-negative id.
                int requestId = new Random().nextInt() & 0x7fffffff;
                if (data.size() >= 5) {
                    requestId = data.getIntValue(Data.FORMAT_UINT32, 1);
                }
                ReaderBleCallbacks eventListener = (ReaderBleCallbacks) owner.bleManager.listener;
                eventListener.onTouched(requestId, true);
                break;
            }
            case 5: { // 0x05
                ReaderBleCallbacks eventListener = (ReaderBleCallbacks) owner.bleManager.listener;
                OpenpathLogging.d("reader " + eventListener.reader.readerId + " requested disconnect");
                ReaderConnection reader = eventListener.reader;
                // The flag is set before disconnect() is called, so it is already true while the
                // disconnect runs.
                reader.disconnectRequested = true;
                reader.disconnect();
                break;
            }
        }
    }
}
