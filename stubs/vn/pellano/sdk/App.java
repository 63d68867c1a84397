package vn.pellano.sdk;

// Stands in for the Gimi SDK's App; the plain stand-in client sends nothing, so it holds nothing.
public class App {
}
