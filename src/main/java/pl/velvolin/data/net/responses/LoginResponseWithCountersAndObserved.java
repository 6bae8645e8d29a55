/*
 * Bundles a login response with the counters and observed-ads responses as one value.
 */
package pl.velvolin.data.net.responses;

public class LoginResponseWithCountersAndObserved {
    public LoginResponse loginResponse;
    public MyOlxCountersResponse myOlxCounters;
    public ObservedAdsResponse observedAdsResponse;
}
