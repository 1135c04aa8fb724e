#!/bin/sh
# Everything the build needs from Debian; the rest comes from Maven Central.
set -e
export DEBIAN_FRONTEND=noninteractive
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
   || ! command -v python3 >/dev/null || ! command -v mvn >/dev/null || ! command -v javac >/dev/null; then
  $SUDO apt-get update -q
  $SUDO apt-get install -y -q --no-install-recommends \
      aapt android-framework-res python3 maven openjdk-17-jdk-headless
fi
