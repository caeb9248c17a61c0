/*
 * Stand-in for Google Play services' Wearable data layer and the paired watch, which these machines lack: a Robolectric
 * shadow of Wearable.getNodeClient(Context), registered in robolectric.properties. Its NodeClient answers the watches
 * named by the system property wearable.nodes ("id=Display name" pairs separated by ";"; empty or unset = no watch),
 * read at each query, so a watch can connect or leave while the app runs; a pair without "=" makes the query fail.
 */
package com.normevo.iris502.stubs;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.Wearable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(Wearable.class)
public class ShadowWearable {

    @Implementation
    protected static NodeClient getNodeClient(Context context) {
        return new PairedWatches(context);
    }

    private static class PairedWatches extends NodeClient {
        PairedWatches(Context context) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
        }

        /** Throws IllegalArgumentException, as the query fails, when a pair is not "id=Display name". */
        private static List<Node> watches() {
            List<Node> watches = new ArrayList<>();
            for (String pair : System.getProperty("wearable.nodes", "").split(";")) {
                if (pair.isBlank()) continue;
                String[] idAndName = pair.split("=", 2);
                if (idAndName.length < 2) throw new IllegalArgumentException("wearable.nodes: not an id=Display name pair: " + pair);
                watches.add(new Watch(idAndName[0].trim(), idAndName[1].trim()));
            }
            return watches;
        }

        @Override
        public Task<List<Node>> getConnectedNodes() {
            try {
                return Tasks.forResult(watches());
            } catch (IllegalArgumentException failure) {
                return Tasks.forException(failure);
            }
        }

        /** null names the default companion app of a connected watch; "" answers a watch that is not connected. */
        @Override
        public Task<String> getCompanionPackageForNode(String nodeId) {
            Task<List<Node>> connected = getConnectedNodes();
            if (!connected.isSuccessful()) return Tasks.forException(connected.getException());
            for (Node watch : connected.getResult()) {
                if (watch.getId().equals(nodeId)) return Tasks.forResult(null);
            }
            return Tasks.forResult("");
        }

        @Override
        public Task<Node> getLocalNode() {
            // This stub throws here, while the real NodeClient returns a Task with the phone's own
            // node.
            throw new UnsupportedOperationException("the phone is not a node of this stand-in");
        }
    }

    private static class Watch implements Node {
        private final String id, displayName;

        Watch(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public boolean isNearby() {
            return true;
        }
    }
}
