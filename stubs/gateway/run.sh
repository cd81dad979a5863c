#!/bin/sh
# Stand-in IMS gateway server (stubs/gateway): builds it and starts it on localhost.
# Usage: stubs/gateway/run.sh <port> [<user> <password>]
set -e
root=$(cd "$(dirname "$0")/../.." && pwd)
JAVA_HOME=${JAVA_HOME:-/usr/lib/jvm/temurin-25-jdk-amd64}; export JAVA_HOME
mvn -q -B -f "$root/pom.xml" -pl stubs/ims-connect,stubs/gateway package -DskipTests >&2
cd "$root/stubs/gateway"
exec "$JAVA_HOME/bin/java" -cp "target/gateway-stub-1.0.0.jar:$(cat target/classpath)" stubs.gateway.GatewayServer "$@"
