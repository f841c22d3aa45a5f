package com.alibaba.wireless.security.open;

/**
 * Stand-in for the open security SDK's component marker.
 */
public interface IComponent {
}
