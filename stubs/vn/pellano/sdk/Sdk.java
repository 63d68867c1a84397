package vn.pellano.sdk;

// Stands in for the Gimi SDK's Sdk; the plain stand-in client sends nothing, so it holds nothing.
public class Sdk {
}
