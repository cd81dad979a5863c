#!/usr/bin/env bash
# Builds the bundles (mvn install of the reactor, tests skipped), assembles the Eclipse IDE with them (host/target/ide)
# and starts it on a workspace folder. Usage: ./ide.sh [workspace-folder] [more Eclipse arguments]   (default: ./workspace)
# Without DISPLAY it runs under Xvfb. Installs what it misses (maven, GTK 3, xvfb) with apt-get.
set -euo pipefail
ws=$(realpath -m "${1:-workspace}")
cd "$(dirname "$0")"
sudo=; [ "$(id -u)" = 0 ] || sudo=sudo
need=()
command -v mvn >/dev/null || need+=(maven)
ls /usr/lib/*/libgtk-3.so.0 >/dev/null 2>&1 || need+=(libgtk-3-0)
[ -n "${DISPLAY:-}" ] || command -v Xvfb >/dev/null || need+=(xvfb)
if [ ${#need[@]} -gt 0 ]; then
  $sudo apt-get update -qq
  $sudo env DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}"
fi
jdk=$(ls -d /usr/lib/jvm/temurin-*-jdk-* 2>/dev/null | sort -V | tail -1)
export JAVA_HOME=${jdk:-${JAVA_HOME:?no Temurin JDK under /usr/lib/jvm}}

echo "Building the bundles and the IDE (mvn install -DskipTests) ..."
mvn -B -q install -DskipTests

if [ -z "${DISPLAY:-}" ]; then
  n=99; while [ -e /tmp/.X11-unix/X$n ] || [ -e /tmp/.X$n-lock ]; do n=$((n + 1)); done
  Xvfb :$n -screen 0 1280x900x24 -nolisten tcp & xvfb=$!
  trap 'kill $xvfb' EXIT
  export DISPLAY=:$n
  sleep 1
  echo "No DISPLAY: the IDE runs under Xvfb on :$n (a screenshot: import -display :$n -window root shot.png)"
fi
ide=$PWD/host/target/ide
"$JAVA_HOME/bin/java" -jar "$ide"/plugins/org.eclipse.equinox.launcher_*.jar -install "$ide" -configuration "$ide/configuration" \
  -clean -data "$ws" -showsplash -consoleLog "${@:2}"
