// Stand-in for GDT's video options (com.qq.e.ads.cfg.VideoOption), an ad SDK that no registry
// serves: only passed along.
package com.qq.e.ads.cfg;

public class VideoOption {
}
