// Stand-in for GravitySnapHelper's SnapListener: told the position a list snapped to.
package com.github.rubensousa.gravitysnaphelper;

public interface e {
    void a(int position);
}
