// Stands in for the WebRTC SDK's org.webrtc.PeerConnection.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);
    }

    public final RTCConfiguration configuration;
    private final Observer observer;
    // The offer's media sections, one for each track and data channel added.
    private final StringBuilder media = new StringBuilder();
    public SessionDescription localDescription;
    public SessionDescription remoteDescription;
    public final List<IceCandidate> candidates = new ArrayList<>();
    public boolean disposed;

    public PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    public void addTrack(VideoTrack track, List<String> streamIds) {
        media.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\n");
        for (String streamId : streamIds) {
            media.append("a=msid:").append(streamId).append(' ').append(track.id).append("\r\n");
        }
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        media.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n");
        return new DataChannel(label);
    }

    /**
     * Calls back at once on the caller's thread, unlike WebRTC, which answers asynchronously; the
     * offer holds only a fixed header and the media lines, without the ICE credentials and
     * fingerprint a real offer carries.
     */
    public void createOffer(SdpObserver observer, MediaConstraints constraints) {
        observer.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
                "v=0\r\no=- 0 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n" + media));
    }

    // Once the local description is set, one local (host) candidate is gathered.
    public void setLocalDescription(SdpObserver observer, SessionDescription sdp) {
        // WebRTC gathers candidates asynchronously through its ICE servers; here one fixed
        // loopback host candidate is reported synchronously, right after success.
        localDescription = sdp;
        observer.onSetSuccess();
        this.observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
    }

    public void setRemoteDescription(SdpObserver observer, SessionDescription sdp) {
        remoteDescription = sdp;
        observer.onSetSuccess();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        return candidates.add(candidate);
    }

    public void dispose() {
        disposed = true;
    }
}
