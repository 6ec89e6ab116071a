-- Stand-in config for the chat server: Debian's prosody for the domain chat.example, as ChatService
-- reaches it (c2s on 5222, TLS required). stubs/xmpp/start fills in @DIR@ and runs it.
run_as_root = true
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@/data"
log = { info = "@DIR@/prosody.log" }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping" }
modules_disabled = { "s2s" }
c2s_ports = { 5222 }
c2s_require_encryption = true
authentication = "internal_hashed"
certificates = "@DIR@"

VirtualHost "chat.example"
    ssl = { certificate = "@DIR@/chat.example.crt"; key = "@DIR@/chat.example.key" }
