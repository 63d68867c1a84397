package vn.pellano.sdk;

// Stands in for the Gimi SDK's session: the id its server gave.
class Session {
    private final String id;

    Session(String id) {
        this.id = id;
    }

    String getId() {
        return id;
    }
}
