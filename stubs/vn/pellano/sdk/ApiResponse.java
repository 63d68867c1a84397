package vn.pellano.sdk;

// Stands in for the Gimi SDK's server reply: the session started, and the reward a moment earned.
class ApiResponse {
    Session session;
    GMReward reward;
}
