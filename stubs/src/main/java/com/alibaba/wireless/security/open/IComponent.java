package com.alibaba.wireless.security.open;

/**
 * Stand-in for the SecurityGuard SDK's component marker.
 */
public interface IComponent {
}
